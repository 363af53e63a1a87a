package com.tordavio.android.contact.model;

import android.content.Context;
import android.database.Cursor;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * One conversation row of the SMS list: thread id, address, count, snippet, date, read flag, and the
 * name and photo of the contact whose number matches the address.
 */
public class ContactInfo {
    private int id;
    private String address;
    private String name;
    private byte[] photo;
    private int count;
    private int type;
    private Date time;
    private String snippet;
    private int read;
    private int contactId;
    private String body;

    public ContactInfo() {
    }

    /**
     * From a row of content://mms-sms/conversations?simple=true: recipient_ids are resolved through
     * the canonical addresses (id to address).
     */
    public ContactInfo(Context context, Cursor cursor, Map canonicalAddrs, List contacts) {
        readRow(cursor);
        String ids = getString(cursor, "recipient_ids");
        if (ids != null && canonicalAddrs != null) {
            StringBuilder sb = new StringBuilder();
            for (String rid : ids.trim().split(" ")) {
                Object a = rid.length() == 0 ? null : canonicalAddrs.get(Long.valueOf(rid));
                if (a != null)
                    sb.append(sb.length() > 0 ? "," : "").append(a);
            }
            address = sb.toString();
        }
        if (address != null)
            matches(address, contacts);
    }

    /**
     * From a row of ContactService.queryGroup (_id, address, date, message_count, snippet, read, type).
     */
    public ContactInfo(Context context, Cursor cursor, List contacts) {
        readRow(cursor);
        address = getString(cursor, "address");
        if (address != null)
            matches(address, contacts);
    }

    private void readRow(Cursor cursor) {
        id = getInt(cursor, "_id");
        count = getInt(cursor, "message_count");
        type = getInt(cursor, "type");
        read = getInt(cursor, "read");
        snippet = getString(cursor, "snippet");
        int i = cursor.getColumnIndex("date");
        time = new Date(i < 0 ? 0L : cursor.getLong(i));
    }

    private static int getInt(Cursor cursor, String column) {
        int i = cursor.getColumnIndex(column);
        return i < 0 ? 0 : cursor.getInt(i);
    }

    private static String getString(Cursor cursor, String column) {
        int i = cursor.getColumnIndex(column);
        return i < 0 ? null : cursor.getString(i);
    }

    /**
     * Looks for a contact with a number that ends like phone (last 7 digits when longer), and takes
     * its name, photo and id. False when none matches.
     */
    public boolean matches(String phone, List contacts) {
        if (phone == null || contacts == null)
            return false;
        address = phone;
        String key = phone.length() > 7 ? phone.substring(phone.length() - 7) : phone;
        for (Object o : contacts) {
            Contact contact = (Contact) o;
            List phones = contact.getPhones2();
            if (phones == null)
                continue;
            for (Object p : phones) {
                String number = ((PhoneEntry) p).getNumber();
                if (number != null && (number.equals(phone) || (key.length() == 7 && number.endsWith(key)))) {
                    name = contact.getDisplayName();
                    photo = contact.getPhoto2();
                    contactId = contact.getRevision();
                    return true;
                }
            }
        }
        return false;
    }

    public int getId() { return id; }
    public int getThreadId() { return id; }
    /** The selection key of the row. */
    public Object getKey() { return Integer.valueOf(id); }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getNumber() { return address; }
    public String getName() { return name; }
    public String getDisplayName() { return name; }
    public byte[] getPhoto() { return photo; }
    public int getCount() { return count; }
    /** 3 is a draft. */
    public int getType() { return type; }
    public Date getTime() { return time; }
    public String getSnippet() { return snippet; }
    /** The read flag: 0 while the conversation has unread messages. */
    public int getDraftState() { return read; }
    /** The raw contact id of the matching contact, 0 for none. */
    public int getContactId() { return contactId; }
    public String getBody() { return body; }
    public void setBody(String body) { this.body = body; }
}
