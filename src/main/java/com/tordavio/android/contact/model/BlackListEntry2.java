package com.tordavio.android.contact.model;

import java.io.Serializable;

/**
 * One person on the blacklist (row of black_list) or on the secret list; there the time holds the
 * thread id.
 */
public class BlackListEntry2 implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String name;
    private String phoneNumber;
    private long date;
    private String location;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPhoneNumber() { return phoneNumber; }
    public String getNumber() { return phoneNumber; }
    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }
    public void setNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }
    public long getDate() { return date; }
    public long getTime() { return date; }
    public void setDate(long date) { this.date = date; }
    public void setTime(long date) { this.date = date; }
    /** The location of the number, shown in parentheses. */
    public String getLabel() { return location; }
    public void setLocation(String location) { this.location = location; }
}
