/*
 * Sorts sync records by name in reverse order, ignoring case.
 */
package com.tordavio.android.activity;

import com.tordavio.android.contact.model.SyncRecord;

import java.util.Comparator;

public class SyncHistoryComparator implements Comparator {


    final SyncHistory history;

    public SyncHistoryComparator(SyncHistory syncHistory) {
        history = syncHistory;
    }

    public int compareByName(SyncRecord a, SyncRecord b) {
        // For example, "beta" sorts before "Alpha", and a null name throws a NullPointerException.
        String ca = a.getName();
        String cb = b.getName();
        // descending order
        return cb.compareToIgnoreCase(ca);
    }

    public int compare(Object a, Object b) {
        return compareByName((SyncRecord) a, (SyncRecord) b);
    }

}
