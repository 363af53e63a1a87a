/*
 * Builds a ContactDetail from parts. Labels are appended to the inherited details list and phone
 * names to the inherited phones list, each created on first use. Numbers starting with +86 lose
 * every +86 in them. New items take one past the highest existing index for the same type. getInfo
 * joins company and position into one line, and data carries a raw byte array stored by reference.
 */
package com.tordavio.android.contact.model;

import com.tordavio.android.gmip.data.ump.ContactDetail;
import com.tordavio.android.gmip.data.ump.ContactLabel;
import com.tordavio.android.gmip.data.ump.ContactName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * as in Contact, the inherited organization slot holds the company (written by setPhoneNumber) and
 * the title the position (read by getSearchKey); birthday, home address, work address and notes
 * sit in the inherited email, department, address and note
 */
public class ContactBuilder extends ContactDetail {
    public void setData(byte data[]) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public void setPhoneNumber(String s) {
        setOrganization(s);
    }

    public void addEmailEntry(ContactLabel contactlabel) {
        List list = getDetails();
        if (list == null) {
            list = new ArrayList();
            setDetails(list);
        }
        list.add(contactlabel);
    }

    /**
     * Arguments are kind, type and value; a null value adds nothing, and the index is one past the
     * highest among labels with the same kind and type, else 0.
     */
    public void addEmailValue(String s, String s1, String s2) {
        if (s2 != null) {
            int i = 0;
            List list = getDetails();
            if (list != null) {
                for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                    ContactLabel contactlabel = (ContactLabel) iterator.next();
                    if (contactlabel.getType().equals(s1) && contactlabel.getKind().equals(s))
                        i = Math.max(i, 1 + contactlabel.getIndex());
                }
            }
            ContactLabel contactlabel1 = new ContactLabel();
            contactlabel1.setKind(s);
            contactlabel1.setType(s1);
            contactlabel1.setValue(s2);
            contactlabel1.setIndex(i);
            addEmailEntry(contactlabel1);
        }
    }

    public void addPhoneEntry(ContactName contactname) {
        List list = getPhones();
        if (list == null) {
            list = new ArrayList();
            setPhones(list);
        }
        if (contactname.getNumber().startsWith("+86")) {
            String s = contactname.getNumber();
            contactname.setNumber(s.replace("+86", ""));
        }
        list.add(contactname);
    }

    /**
     * The index climbs only when i is non-zero: with i 0 every number gets index 0, otherwise one
     * past the highest index of number type s.
     */
    public void addPhoneValue(String s, String s1, int i) {
        if (s1 != null) {
            int j = 0;
            List list = getPhones();
            if (list != null) {
                for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                    ContactName contactname = (ContactName) iterator.next();
                    if (contactname.getNumberType().equals(s) && i != 0)
                        j = Math.max(j, 1 + contactname.getIndex());
                }
            }
            ContactName contactname1 = new ContactName();
            contactname1.setNumberType(s);
            contactname1.setIndex(j);
            if (s1.startsWith("+86"))
                contactname1.setNumber(s1.replace("+86", ""));
            else
                contactname1.setNumber(s1);
            addPhoneEntry(contactname1);
        }
    }

    public String getSearchKey() {
        return getTitle();
    }

    /**
     * the header line: company and position joined by a space
     */
    public String getInfo() {
        String s = (getOrganization() == null ? "" : getOrganization()) + " " + (getTitle() == null ? "" : getTitle());
        // trim removes the joining space when one side is missing, so company alone gives just the
        // company and both null give an empty string.
        return s.trim();
    }

    public String getBirthday() { return getEmail(); }
    public void setBirthday(String s) { setEmail(s); }
    public String getHomeAddress() { return getDepartment(); }
    public void setHomeAddress(String s) { setDepartment(s); }
    public String getWorkAddress() { return getAddress(); }
    public void setWorkAddress(String s) { setAddress(s); }
    public String getNotes() { return getNote(); }
    public void setNotes(String s) { setNote(s); }
    public List getLabels() { return getDetails(); }
    /** Long.MAX_VALUE while unset */
    public long getTimestamp() { return getModifiedTime(); }

    private static final long serialVersionUID = 1L;
    private byte data[];
}
