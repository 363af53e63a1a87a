/*
 * Logs sync runs in the synctime table, each with a time string, a sync type and counts of added,
 * modified and deleted items. insertSyncTime writes one row, getAll reads every row through
 * readSyncTime by column position, and deleteById removes one row by id.
 */
package com.tordavio.android.service.contact;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tordavio.android.contact.model.SyncRecord;

import java.util.ArrayList;

public class SyncTimeDao extends BaseDao {
	
	public static final String TABLE_NAME = "synctime";
	public static final String ALL_COLUMNS = "id,time,sync_type,syncadd,syncmodify,syncdelete";
	
	/**
	 * These names serve both writes and the getAll projection, whose order must stay id, time,
	 * sync_type, syncadd, syncmodify, syncdelete to match positions 0 to 5 in readSyncTime.
	 */
	public static String COLUMN_ID = "id";
	public static String COLUMN_TIME = "time";
	public static String COLUMN_SYNC_TYPE = "sync_type";
	public static String COLUMN_SYNC_ADD = "syncadd";
	public static String COLUMN_SYNC_MODIFY = "syncmodify";
	public static String COLUMN_SYNC_DELETE = "syncdelete";
	
	public SyncTimeDao(Context context) {
		super(context);
	}
	
	/**
	 * id is not set here; insertOrThrow's result is returned as is, with COLUMN_ID passed as its
	 * second argument.
	 */
	public long insertSyncTime(
			String time,
			int sync_type,
			int add,
			int modify,
			int delete) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(COLUMN_TIME, time);
		contentValues.put(COLUMN_SYNC_TYPE, sync_type);
		contentValues.put(COLUMN_SYNC_ADD, add);
		contentValues.put(COLUMN_SYNC_MODIFY, modify);
		contentValues.put(COLUMN_SYNC_DELETE, delete);
		
		return insertOrThrow("synctime", COLUMN_ID, contentValues);
	}

	public SyncRecord readSyncTime(Cursor cursor) {
		SyncRecord syncTime = new SyncRecord();
		syncTime.setId(cursor.getInt(0));
		syncTime.setTime(cursor.getString(1));
		syncTime.setSyncType(cursor.getInt(2));
		syncTime.setSyncAdd(cursor.getInt(3));
		syncTime.setSyncModify(cursor.getInt(4));
		syncTime.setSyncDelete(cursor.getInt(5));
		
		return syncTime;
	}

	/**
	 * id is an int, so the concatenated clause holds only digits; true when a row was deleted.
	 */
	public boolean deleteById(int id) {
		String whereClause = COLUMN_ID + "=" + id;
		long count = delete(TABLE_NAME, whereClause, null);
		return count > 0;
	}
	
	/**
	 * Null, not an empty list, when the table has no rows.
	 */
	public ArrayList getAll() {
		Cursor d = query(TABLE_NAME, new String[] { 
				COLUMN_ID, 
				COLUMN_TIME,
				COLUMN_SYNC_TYPE,
				COLUMN_SYNC_ADD,
				COLUMN_SYNC_MODIFY,
				COLUMN_SYNC_DELETE }, null, null);
		
		ArrayList arrspeeddials = null;
		
		if (d.moveToFirst()) {
			arrspeeddials = new ArrayList();
			do {
				arrspeeddials.add( readSyncTime(d));

			} while (d.moveToNext());
		}
		
		d.close();
		d = null;
		
		return arrspeeddials;
	}
}
