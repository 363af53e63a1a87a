package com.tordavio.android.contacts;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;

import com.tordavio.android.contact.model.CallLogEntry;

import java.util.ArrayList;
import java.util.Date;

public class CallLogHelper {
    private Context context;

    public CallLogHelper(Context context) {
        this.context = context;
    }

    /**
     * Counts missed calls later than the given date; the date column holds milliseconds, like
     * getTime(). Returns 0 when no row comes back.
     */
    public int countMissedCallsSince(Date lastCallDate) {
        Uri calls = CallLog.Calls.CONTENT_URI;
        String[] projection = new String[]{" count(*) as count"};
        String where = " date > " + lastCallDate.getTime() + " and type = " + CallLog.Calls.MISSED_TYPE + " ";


        Cursor cursor = context.getContentResolver().query(calls, projection, where, null, null);

        int count = 0;

        if (cursor != null && cursor.moveToFirst()) {
            count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
            cursor.close();
        }

        return count;
    }

    public ArrayList loadCallLogs() {

        ArrayList callLogEntries = new ArrayList();
        Uri calls = CallLog.Calls.CONTENT_URI;

        String[] projection = new String[]{
                CallLog.Calls._ID,
                CallLog.Calls.CACHED_NAME,
                CallLog.Calls.NUMBER,
                CallLog.Calls.TYPE,
                "max(" + CallLog.Calls.DATE + ") as " + CallLog.Calls.DATE,
                "count(*) as count"
        };

        // The provider wraps the selection in parentheses; the closing one here makes the rest a
        // GROUP BY number, giving one row per number; with max(date) the other columns come from
        // the number's newest call.
        String where = "1=1) group by(number";

        Cursor cursor = context.getContentResolver().query(calls, projection, where, null, CallLog.Calls.DATE + " DESC");

        while (cursor.moveToNext()) {
            CallLogEntry entry = new CallLogEntry();

            entry.setId(cursor.getInt(cursor.getColumnIndex(CallLog.Calls._ID)));
            entry.setName(cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME)));
            entry.setNumber(cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER)));
            entry.setType(cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE)));
            entry.setDate(new Date(cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE))));
            // Index 5 is count(*), the sixth projected column: calls per number.
            entry.setCount(cursor.getInt(5));


            callLogEntries.add(entry);
        }

        cursor.close();

        return callLogEntries;
    }

    /**
     * True while any missed call still has its new flag set.
     */
    public boolean hasNewMissedCalls() {

        Uri calls = CallLog.Calls.CONTENT_URI;
        int count = 0;


        String where = " type = " + CallLog.Calls.MISSED_TYPE + " and new = 1 ";


        Cursor cursor = context.getContentResolver().query(calls, null, where, null, null);


        count = cursor.getCount();

        cursor.close();

        return count > 0;


    }

    /**
     * Clears the new flag on missed calls, so hasNewMissedCalls() returns false until another
     * arrives.
     */
    public void markCallsAsRead() {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NEW, 0);
        context.getContentResolver().update(CallLog.Calls.CONTENT_URI, values, "type = " + CallLog.Calls.MISSED_TYPE + " and new = 1", null);

    }
}
