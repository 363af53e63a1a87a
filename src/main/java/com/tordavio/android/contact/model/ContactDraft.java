/*
 * Value holder for a draft contact, with one getter and setter per field and no logic between
 * them; the pending and failed counters start at 0 and nothing here changes them on its own.
 */
package com.tordavio.android.contact.model;

import java.util.ArrayList;

public class ContactDraft {
    private byte photo[];
    private int priority;
    private boolean starred;
    private String title;
    private String phone;
    private String address;
    private String email;
    private int position;
    private String label;
    /**
     * Stored as given, so the caller and the draft share one list.
     */
    private ArrayList entries;
    private int pendingCount;
    private int failedCount;
    private int count;

    public ContactDraft() {
        pendingCount = 0;
        failedCount = 0;
    }

    public void setCount(int i) {
        count = i;
    }

    public void setEmail(String s) {
        email = s;
    }

    public void setEntries(ArrayList arraylist) {
        entries = arraylist;
    }

    public void setFailedCount(int i) {
        failedCount = i;
    }

    public void setLabel(String s) {
        label = s;
    }

    public void setPendingCount(int i) {
        pendingCount = i;
    }

    public void setPhone(String s) {
        phone = s;
    }

    public void setPhoto(byte abyte0[]) {
        photo = abyte0;
    }

    public void setPosition(int i) {
        position = i;
    }

    public void setPriority(int i) {
        priority = i;
    }

    public void setStarred(boolean flag) {
        starred = flag;
    }

    public void setTitle(String s) {
        title = s;
    }

    public void setAddress(String s) {
        address = s;
    }

    public int getCount() {
        return count;
    }

    public int getFailedCount() {
        return failedCount;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public String getAddress() {
        return address;
    }

    public String getEmail() {
        return email;
    }

    public ArrayList getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public String getPhone() {
        return phone;
    }

    public byte[] getPhoto() {
        return photo;
    }

    public int getPosition() {
        return position;
    }

    public int getPriority() {
        return priority;
    }

    public String getTitle() {
        return title;
    }

    public boolean isStarred() {
        return starred;
    }
}
