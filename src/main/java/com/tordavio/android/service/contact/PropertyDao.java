/*
 * Stores typed settings as rows of the property table, one per tag. setProperty records a type
 * code from 0 to 5 next to the data, and getProperty switches on that code to rebuild the value.
 * setProperty inserts when tagExists finds no row and updates otherwise, so each tag keeps a
 * single row. Both catch and log their exceptions instead of passing them on.
 */
package com.tordavio.android.service.contact;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.Date;

public class PropertyDao extends BaseDao {

	/** Set once the first-run group prompt of the contact list has been shown in this process. */
	public static boolean firstLaunch;

	public PropertyDao(Context context) {
		super(context);
	}

	private boolean tagExists(String tag) {
		Cursor cursor = rawQuery(
				"select tag from property where tag = ?", new String[] { tag });
		boolean temp = cursor.getCount() > 0;
		cursor.close();
		return temp;
	}

	/**
	 * The codes are 0 byte[], 1 String, 2 Long, 3 Integer, 4 Boolean and 5 Date, stored as
	 * milliseconds from getTime. A null value or any other type matches no branch and leaves
	 * contentValues empty.
	 */
	public void setProperty(String tag, Object value) {
		try {
			ContentValues contentValues = new ContentValues();
			if (value instanceof byte[]) {
				contentValues.put("tag", tag);
				contentValues.put("type", 0);
				contentValues.put("data", (byte[]) value);
			} else if (value instanceof String) {
				contentValues.put("tag", tag);
				contentValues.put("type", 1);
				contentValues.put("data", (String) value);
			} else if (value instanceof Long) {
				contentValues.put("tag", tag);
				contentValues.put("type", 2);
				contentValues.put("data", (Long) value);
			} else if (value instanceof Integer) {
				contentValues.put("tag", tag);
				contentValues.put("type", 3);
				contentValues.put("data", (Integer) value);
			} else if (value instanceof Boolean) {
				contentValues.put("tag", tag);
				contentValues.put("type", 4);
				contentValues.put("data", (Boolean) value);
			} else if (value instanceof Date) {
				contentValues.put("tag", tag);
				contentValues.put("type", 5);
				contentValues.put("data", ((Date) value).getTime());
			}
			// A new tag is inserted; a known tag has its row updated in place, matched on tag.
			if (!tagExists(tag)) {
				if (insertOrThrow("property", null, contentValues) != -1L)
					;
			} else {
				long l1 = update("property",
						contentValues, "tag = ?", new String[] { tag });
				if (l1 != 0L);
			}
		} catch (Exception exception) {
			Log.e("Exception", exception.toString());
		}
	}

	/**
	 * Returns null when the tag is absent, the type code is not 0 to 5, or an exception occurs.
	 * Type 4 is read with getInt, so a Boolean comes back as an Integer; type 5 rebuilds a Date
	 * from the stored milliseconds.
	 */
	public Object getProperty(String tag) {
		Cursor cursor = null;
		Object obj = null;
		try {
			cursor = rawQuery(
					"select type,data from property where tag = ?", new String[] { tag });
			if (cursor.moveToFirst()) {
				switch (cursor.getInt(0)) {
				case 0:
					obj = cursor.getBlob(1);
					break;
				case 1:
					obj = cursor.getString(1);
					break;
				case 2:
					obj = cursor.getLong(1);
					break;
				case 3:
					obj = cursor.getInt(1);
					break;
				case 4:
					obj = cursor.getInt(1);
					break;
				case 5:
					obj = new Date(cursor.getLong(1));
					break;
				}
			}
		} catch (Exception exception) {
			Log.e("Exception", exception.toString());
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return obj;
	}

	public void deleteProperty(String tag) {
		delete("property", "tag = ?", new String[] { String.valueOf(tag) });
	}

	public void clearAll() {
		delete("property", null, null);
	}

	/** Writes are immediate; this only releases the database handle. */
	public void commit() {
		close();
	}

	/**
	 * Same as commit: it only closes.
	 */
	public void save() {
		close();
	}
}
