package com.tordavio.android.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * Base of the stand-ins for the device's content providers (contacts, call log, SMS/MMS,
 * telephony), which the device has and Robolectric lacks: a ContentProvider on an in-memory SQLite
 * database that stores and returns real rows. A URI ending in a number addresses that row's _id.
 * The caller's selection is put in parentheses after WHERE, as the device's providers do, so a
 * selection such as "1=1) group by(number" works as it did there.
 */
public abstract class SqliteStandIn extends ContentProvider {

    protected SQLiteDatabase db;

    /** Registers the stand-ins of the contacts, call log and telephony providers. */
    public static void registerAll() {
        Robolectric.setupContentProvider(ContactsStandIn.class, "com.android.contacts");
        Robolectric.setupContentProvider(CallLogStandIn.class, "call_log");
        Robolectric.setupContentProvider(TelephonyStandIn.class, "sms;mms;mms-sms;telephony");
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String sql : schema()) {
            db.execSQL(sql);
        }
        return true;
    }

    /** The CREATE statements of the tables and views. */
    protected abstract String[] schema();

    /** The table a URI reads from (a view may be given for queries); null when not served. */
    protected abstract String table(Uri uri, boolean forQuery);

    /** The selection with the row id of the URI, if it ends in one. */
    protected String where(Uri uri, String selection, boolean forQuery) {
        String id = uri.getLastPathSegment();
        String byId = id != null && id.matches("\\d+") ? "_id = " + id : null;
        if (selection == null || selection.trim().length() == 0) {
            return byId;
        }
        return byId == null ? selection : byId + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = table(uri, true);
        if (table == null) {
            return null;
        }
        String where = where(uri, selection, true);
        String columns = projection == null ? "*" : String.join(", ", projection);
        String sql = "SELECT " + columns + " FROM " + table + (where == null ? "" : " WHERE (" + where + ")")
                + (sortOrder == null ? "" : " ORDER BY " + sortOrder);
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri, false);
        if (table == null) {
            return null;
        }
        long id = db.insert(table, null, values == null ? new ContentValues() : values);
        if (id < 0) {
            return null;
        }
        changed(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = table(uri, false);
        if (table == null) {
            return 0;
        }
        String where = where(uri, selection, false);
        int count = db.update(table, values, where == null ? null : "(" + where + ")", selectionArgs);
        if (count > 0) {
            changed(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = table(uri, false);
        if (table == null) {
            return 0;
        }
        String where = where(uri, selection, false);
        int count = db.delete(table, where == null ? null : "(" + where + ")", selectionArgs);
        if (count > 0) {
            changed(uri);
        }
        return count;
    }

    /** Tells the observers of the URI and of the provider's root that rows changed. */
    protected void changed(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
        getContext().getContentResolver().notifyChange(Uri.parse("content://" + uri.getAuthority()), null);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
