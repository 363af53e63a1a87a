package com.tordavio.android.stubs;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Stands in for the device's contacts provider (authority com.android.contacts): raw_contacts,
 * data, groups and contacts, with the columns the app reads and writes. Each raw contact gets its
 * own aggregate contact; rows of the data table show the contact's display_name and contact_id as
 * the device's data view does, and phone_lookup holds the reversed numbers that a phone-number
 * selection looks up. Raw contacts and groups are deleted for good.
 */
public class ContactsStandIn extends SqliteStandIn {

    private static final String PHONE = "vnd.android.cursor.item/phone_v2";

    @Override
    protected String[] schema() {
        StringBuilder data = new StringBuilder("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT, is_primary INTEGER DEFAULT 0");
        for (int i = 1; i <= 14; i++) {
            data.append(", data").append(i).append(" TEXT");
        }
        data.append(", data15 BLOB)");
        return new String[] {
                "CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, custom_ringtone TEXT, starred INTEGER DEFAULT 0)",
                "CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, deleted INTEGER DEFAULT 0,"
                        + " account_name TEXT, account_type TEXT, custom_ringtone TEXT, starred INTEGER DEFAULT 0)",
                data.toString(),
                "CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, notes TEXT, system_id TEXT,"
                        + " account_name TEXT, account_type TEXT, group_visible INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0)",
                "CREATE TABLE phone_lookup (data_id INTEGER, raw_contact_id INTEGER, normalized_number TEXT)",
                "CREATE VIEW data_view AS SELECT data.*, raw_contacts.contact_id AS contact_id,"
                        + " (SELECT n.data1 FROM data n WHERE n.raw_contact_id = data.raw_contact_id"
                        + " AND n.mimetype = 'vnd.android.cursor.item/name' LIMIT 1) AS display_name"
                        + " FROM data LEFT JOIN raw_contacts ON raw_contacts._id = data.raw_contact_id",
                "CREATE VIEW contacts_view AS SELECT contacts.*, (SELECT n.data1 FROM data n JOIN raw_contacts r"
                        + " ON r._id = n.raw_contact_id WHERE r.contact_id = contacts._id"
                        + " AND n.mimetype = 'vnd.android.cursor.item/name' LIMIT 1) AS display_name FROM contacts",
        };
    }

    @Override
    protected String table(Uri uri, boolean forQuery) {
        String path = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
        if ("data".equals(path)) {
            return forQuery ? "data_view" : "data";
        } else if ("contacts".equals(path)) {
            return forQuery ? "contacts_view" : "contacts";
        } else if ("raw_contacts".equals(path) || "groups".equals(path)) {
            return path;
        }
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if ("raw_contacts".equals(table(uri, false))) {
            ContentValues contact = new ContentValues();
            contact.putNull("custom_ringtone");
            values = new ContentValues(values);
            values.put("contact_id", db.insert("contacts", null, contact));
        }
        Uri result = super.insert(uri, values);
        if ("data".equals(table(uri, false))) {
            indexPhones();
        }
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = super.update(uri, values, selection, selectionArgs);
        if ("data".equals(table(uri, false))) {
            indexPhones();
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if ("raw_contacts".equals(table(uri, false))) {
            String where = where(uri, selection, false);
            String rows = "SELECT _id FROM raw_contacts" + (where == null ? "" : " WHERE (" + where + ")");
            db.execSQL("DELETE FROM data WHERE raw_contact_id IN (" + rows + ")", selectionArgs == null ? new Object[0] : selectionArgs);
            db.execSQL("DELETE FROM contacts WHERE _id IN (SELECT contact_id FROM raw_contacts" + (where == null ? "" : " WHERE (" + where + ")") + ")",
                    selectionArgs == null ? new Object[0] : selectionArgs);
        }
        int count = super.delete(uri, selection, selectionArgs);
        indexPhones();
        return count;
    }

    /** Rebuilds phone_lookup: each phone number's digits reversed, as the device stores them. */
    private void indexPhones() {
        db.delete("phone_lookup", null, null);
        Cursor cursor = db.rawQuery("SELECT _id, raw_contact_id, data1 FROM data WHERE mimetype = ?", new String[] { PHONE });
        while (cursor.moveToNext()) {
            String digits = cursor.getString(2) == null ? "" : cursor.getString(2).replaceAll("[^0-9+]", "");
            ContentValues values = new ContentValues();
            values.put("data_id", cursor.getLong(0));
            values.put("raw_contact_id", cursor.getLong(1));
            values.put("normalized_number", new StringBuilder(digits).reverse().toString());
            db.insert("phone_lookup", null, values);
        }
        cursor.close();
    }

    @Override
    protected void changed(Uri uri) {
        super.changed(uri);
        getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
    }
}
