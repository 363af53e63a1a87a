/*
 * Queries the current APN rows from the Telephony carriers provider and keeps the rows whose type
 * is "all" or "mms", ignoring case. For each kept row, the mmsc, mmsproxy and mmsport strings go
 * into a SyncEntry's displayName, emailAddress and phoneNumber fields. The entries come back as a
 * raw List in cursor order.
 */
package com.tordavio.android.api;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import android.provider.Telephony;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reader for APNs MMS configuration.
 */
public class MmsConfigReader {
    /**
     * Context.
     */
    private Context context;

    public MmsConfigReader(Context context) {
        this.context = context;
    }

    /**
     * Load MMS configurations.
     * 
     * @return MMS configurations
     */
    public List loadMmsConfigs() {
        ContentResolver contentResolver = context.getContentResolver();
        Uri apnCurrentUri = Uri.withAppendedPath(Telephony.Carriers.CONTENT_URI, "current");
        Cursor cursor = contentResolver.query(apnCurrentUri, null, null, null, null);
        List ret = null;
        // A null cursor yields the shared immutable empty list, so callers must not add to the
        // result.
        if(cursor == null) {
            ret = Collections.EMPTY_LIST;
        } else {
            ret = new ArrayList();
            while(cursor.moveToNext()) {
                String type = cursor.getString(cursor.getColumnIndex("type"));
                // TextUtils.isEmpty turns away a null or empty type before the comparisons.
                if(!TextUtils.isEmpty(type) && (type.equalsIgnoreCase("all") || type.equalsIgnoreCase("mms"))) {
                    String mmsc = cursor.getString(cursor.getColumnIndex("mmsc"));
                    String proxy = cursor.getString(cursor.getColumnIndex("mmsproxy"));
                    // The port is kept as text and not parsed, so a blank or non-numeric value
                    // passes through unchanged.
                    String port = cursor.getString(cursor.getColumnIndex("mmsport"));
                    SyncEntry entry = new SyncEntry(this);
                    entry.displayName = mmsc;
                    entry.emailAddress = proxy;
                    entry.phoneNumber = port;
                    ret.add(entry);
                }
            }
            cursor.close();
        }
        return ret;
    }
}
