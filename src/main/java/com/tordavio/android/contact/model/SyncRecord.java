package com.tordavio.android.contact.model;

/**
 * One row of the synctime table: when a sync or restore ran, its SyncResult ordinal and the counts.
 */
public class SyncRecord {
    private int id;
    private String time;
    private int syncType;
    private int syncAdd;
    private int syncModify;
    private int syncDelete;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    /** The sort key of the history list: the time text. */
    public String getName() { return time; }
    public int getType() { return syncType; }
    public void setSyncType(int syncType) { this.syncType = syncType; }
    public int getAddedCount() { return syncAdd; }
    public void setSyncAdd(int syncAdd) { this.syncAdd = syncAdd; }
    public int getUpdatedCount() { return syncModify; }
    public void setSyncModify(int syncModify) { this.syncModify = syncModify; }
    public int getDeletedCount() { return syncDelete; }
    public void setSyncDelete(int syncDelete) { this.syncDelete = syncDelete; }
}
