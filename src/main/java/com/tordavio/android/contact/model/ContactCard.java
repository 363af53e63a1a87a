/*
 * Groups contacts under one card with a display name, account name, photo bytes or uri, a type and
 * a dirty flag. addContact wraps a bare number in a new Contact as its primary phone.
 * getFirstPhone reads that back from the first contact and gives null for an empty list.
 */
package com.tordavio.android.contact.model;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class ContactCard {
    private String accountName;
    private List contacts;
    private String displayName;
    private boolean dirty;
    private byte photoData[];
    private Uri photoUri;
    private int type;

    public ContactCard(Context context) {
        contacts = new ArrayList();
        dirty = false;
    }

    public void addContact(String s) {
        Contact contact = new Contact();
        contact.setPrimaryPhone(s);
        contacts.add(contact);
    }

    /**
     * Appends every element of list in its order; list must not be null, as addAll on null throws.
     */
    public void addContacts(List list) {
        contacts.addAll(list);
    }

    public String getAccountName() {
        return accountName;
    }

    public byte[] getPhotoData() {
        return photoData;
    }

    public Uri getPhotoUri() {
        return photoUri;
    }

    public List getContacts() {
        return contacts;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFirstPhone() {
        String s = null;
        if (contacts != null && contacts.size() > 0)
            s = ((Contact) contacts.get(0)).getPrimaryPhone();
        return s;
    }

    public int getType() {
        return type;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setAccountName(String s) {
        accountName = s;
    }

    public void setDirty(boolean flag) {
        dirty = flag;
    }

    public void setDisplayName(String s) {
        displayName = s;
    }

    public void setPhotoData(byte abyte0[]) {
        photoData = abyte0;
    }

    public void setPhotoUri(Uri uri) {
        photoUri = uri;
    }

    public void setType(int i) {
        type = i;
    }
}
