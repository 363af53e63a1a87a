package com.tordavio.android.net.session;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.google.android.mms.util.SqliteWrapper;
import com.tordavio.android.service.contact.ContactService;

/**
 * Keeps the download state of MMS notifications in their "st" column: 128 not started,
 * 129 downloading.
 */
public class DownloadListener {
    private final Context context;

    public DownloadListener(Context context) {
        this.context = context;
    }

    /**
     * Auto-download is on unless turned off, and off while roaming unless allowed there.
     */
    public boolean isAutoDownload() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean auto = prefs.getBoolean("pref_key_mms_auto_retrieval", true);
        if (auto) {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephony != null && telephony.isNetworkRoaming()) {
                auto = prefs.getBoolean("pref_key_mms_retrieval_during_roaming", false);
            }
        }
        return auto;
    }

    /**
     * For the local groups the message is a row id of ContactService, else a content URI.
     */
    public void markState(String message, int state, int group) {
        ContentValues values = new ContentValues(1);
        values.put("st", state);
        if (ContactService.isStoredRequest(group)) {
            ContactService service = new ContactService(context);
            service.updateRecord(Integer.valueOf(message), values);
            service.close();
        } else {
            SqliteWrapper.update(context, context.getContentResolver(), Uri.parse(message), values, null, null);
        }
    }

    public void report(String message, int state, int group) {
        markState(message, state, group);
    }

    /**
     * Returns the "st" column of the message, 0 when it is unknown.
     */
    public int getDownloadStatus(Uri uri) {
        int status = 0;
        if (uri == null) {
            return status;
        }
        Cursor cursor = SqliteWrapper.query(context, context.getContentResolver(), uri, new String[]{"st"}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                status = cursor.getInt(0);
            }
            cursor.close();
        }
        return status;
    }

    /**
     * Called when the list view is done with it. It holds nothing to release.
     */
    public void call() {
    }
}
