package com.tordavio.android.stubs;

import android.net.Uri;

/**
 * Stands in for the device's call log provider (authority call_log): content://call_log/calls, with
 * the columns the app reads, writes and selects on (number, date, duration, type, new, name).
 */
public class CallLogStandIn extends SqliteStandIn {

    @Override
    protected String[] schema() {
        return new String[] {
                "CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER, duration INTEGER DEFAULT 0,"
                        + " type INTEGER, new INTEGER DEFAULT 1, name TEXT, numbertype INTEGER, numberlabel TEXT)",
        };
    }

    @Override
    protected String table(Uri uri, boolean forQuery) {
        return uri.getPathSegments().isEmpty() || !"calls".equals(uri.getPathSegments().get(0)) ? null : "calls";
    }
}
