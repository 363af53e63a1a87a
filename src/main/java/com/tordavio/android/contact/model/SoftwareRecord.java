package com.tordavio.android.contact.model;

/**
 * One item of an update-check reply: the download URL (name), its size (sequence) and the update type.
 */
public class SoftwareRecord {
    private String name;
    private int sequence;
    private String updateType;

    public void setName(String name) { this.name = name; }
    public String getUrl() { return name; }
    public void setSequence(int sequence) { this.sequence = sequence; }
    public int getSize() { return sequence; }
    public void setUpdateType(String updateType) { this.updateType = updateType; }
    public String getUpdateType() { return updateType; }
}
