package com.tordavio.android.contact.model;

import java.util.Comparator;
import java.util.Date;

/**
 * One row of the system call log, with the contact matched to its number. As a Comparator it puts
 * the newest call first.
 */
public class CallLogEntry implements Comparator<CallLogEntry> {
    private int id;
    private String name;
    private String number;
    private int type;
    private Date date;
    private int count;
    private long duration;
    private byte[] photo;
    private int contactId;
    private String label;

    public int compare(CallLogEntry a, CallLogEntry b) {
        long da = a.date == null ? 0L : a.date.getTime();
        long db = b.date == null ? 0L : b.date.getTime();
        return da < db ? 1 : (da > db ? -1 : 0);
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    /** The contact's name, or the number when no contact matches. */
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setDisplayName(String name) { this.name = name; }
    public String getNumber() { return number; }
    public String getPhoneNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    /** CallLog.Calls type: 1 incoming, 2 outgoing, 3 missed. */
    public int getType() { return type; }
    public int getStatus() { return type; }
    public void setType(int type) { this.type = type; }
    public Date getDate() { return date; }
    public void setDate(Date date) { this.date = date; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    /** Seconds. */
    public Long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public byte[] getPhoto() { return photo; }
    public byte[] getAvatar() { return photo; }
    public void setPhoto(byte[] photo) { this.photo = photo; }
    /** The raw contact id (abId) of the matched contact, 0 for none. */
    public int getContactId() { return contactId; }
    public int getAbId() { return contactId; }
    public void setContactId(int contactId) { this.contactId = contactId; }
    /** The number type of the matched phone. */
    public String getLabel() { return label; }
    public void setPhoneType(String label) { this.label = label; }
}
