package com.tordavio.android.contact.model;

/**
 * One blocked call (row of black_list_calllog).
 */
public class BlackListEntry {
    private int id;
    private String number;
    private long date;
    private String name;
    private int type;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    public long getDate() { return date; }
    public long getTime() { return date; }
    public void setDate(long date) { this.date = date; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
