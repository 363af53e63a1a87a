/*
 * Serializable record of one sync: an id, a date, a list of changes and a change count. The count
 * is set apart from the list, so nothing here keeps it equal to the list's size. The list and the
 * Date are held by reference.
 */
package com.tordavio.android.contact.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class SyncSnapshot implements Serializable {
    private static final long serialVersionUID = -352465934143410693L;
    private List changes;
    private int changeCount;
    private Date syncDate;
    private long syncId;

    public int getChangeCount() {
        return changeCount;
    }

    public List getChanges() {
        return changes;
    }

    public Date getSyncDate() {
        return syncDate;
    }

    public long getSyncId() {
        return syncId;
    }

    public void setChangeCount(int i) {
        changeCount = i;
    }

    public void setChanges(List list) {
        changes = list;
    }

    public void setSyncDate(Date date) {
        syncDate = date;
    }

    public void setSyncId(long l) {
        syncId = l;
    }
}
