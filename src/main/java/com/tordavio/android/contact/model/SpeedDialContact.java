package com.tordavio.android.contact.model;

/**
 * One speed-dial slot (row of speed_dial): the key 2 to 9 it sits on, and the contact's name, phone
 * type and number.
 */
public class SpeedDialContact {
    private int id;
    private String name;
    private String phoneType;
    private String phone;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    /** The dial key of the slot. */
    public int getPosition() { return id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNumberType() { return phoneType; }
    public void setPhoneType(String phoneType) { this.phoneType = phoneType; }
    public void setNumberType(String phoneType) { this.phoneType = phoneType; }
    public String getPhone() { return phone; }
    public String getNumber() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public void setNumber(String phone) { this.phone = phone; }
}
