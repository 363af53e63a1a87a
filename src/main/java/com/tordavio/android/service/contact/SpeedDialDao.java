/*
 * Reads and edits speed-dial entries in the speed_dial table, each an id with a name, phone type
 * and phone. getById and getAll fetch rows with columns in ALL_COLUMNS order and hand the cursor
 * to readSpeedDial, which reads by position. updateSpeedDial rewrites the three text columns for
 * one id. No method here inserts or deletes rows.
 */
package com.tordavio.android.service.contact;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tordavio.android.contact.model.SpeedDialContact;

import java.util.ArrayList;

public class SpeedDialDao extends BaseDao {
	
	public static final String TABLE_NAME = "speed_dial";
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_PHONE_TYPE = "phone_type";
	public static final String COLUMN_PHONE = "phone";
	/**
	 * The order id, name, phone_type, phone matches positions 0 to 3 in readSpeedDial.
	 */
	public static final String ALL_COLUMNS = COLUMN_ID + "," + COLUMN_NAME
			+ "," + COLUMN_PHONE_TYPE + "," + COLUMN_PHONE;
	
	public SpeedDialDao(Context context) {
		super(context);
	}
	
	/**
	 * Null when no row has this id.
	 */
	public SpeedDialContact getById(int id) {
		Cursor cursor = rawQuery("select " + ALL_COLUMNS + " FROM " + TABLE_NAME
				+ " where " + COLUMN_ID + " = ? ",
				new String[] { String.valueOf(id) });

		SpeedDialContact speedDialContact = null;
		if (cursor.moveToFirst()) {
			speedDialContact = readSpeedDial(cursor);
		}
		cursor.close();
		return speedDialContact;
	}

	/**
	 * Any cursor passed in must list columns in ALL_COLUMNS order; it reads the current row only
	 * and neither moves nor closes the cursor.
	 */
	public SpeedDialContact readSpeedDial(Cursor cursor) {
		com.tordavio.android.contact.model.SpeedDialContact speedDial = new com.tordavio.android.contact.model.SpeedDialContact();
		speedDial.setId(cursor.getInt(0));
		speedDial.setName(cursor.getString(1));
		speedDial.setPhoneType(cursor.getString(2));
		speedDial.setPhone(cursor.getString(3));
		return speedDial;
	}

	/**
	 * True when a row had this id; a missing id updates nothing and returns false rather than
	 * inserting. id is an int, so the concatenated clause holds only digits.
	 */
	public boolean updateSpeedDial(int id, String name, String phoneType,
			String phone) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(COLUMN_NAME, name);
		contentValues.put(COLUMN_PHONE_TYPE, phoneType);
		contentValues.put(COLUMN_PHONE, phone);
		
		String whereClause = COLUMN_ID + "=" + id;
		long count = update(TABLE_NAME, contentValues, whereClause, null);
		return count > 0;
	}
	
	/**
	 * Null when the table is empty; otherwise one SpeedDialContact per row, in query order.
	 */
	public ArrayList getAll() {
		Cursor d = query(TABLE_NAME, new String[] { 
				COLUMN_ID, 
				COLUMN_NAME,
				COLUMN_PHONE_TYPE,
				COLUMN_PHONE }, null, null);
		
		ArrayList arrspeeddials = null;
		
		if (d.moveToFirst()) {
			arrspeeddials = new ArrayList();
			do {
				arrspeeddials.add( readSpeedDial(d));

			} while (d.moveToNext());
		}
		
		d.close();
		d = null;
		
		return arrspeeddials;
	}
}
