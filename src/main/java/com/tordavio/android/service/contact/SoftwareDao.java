/*
 * Stores software entries in the software table and reads them back as SoftwareInfo objects.
 * addSoftware inserts one row per call. listAll runs queryAll and maps each row through
 * readSoftware by column position, returning null when the table is empty.
 */
package com.tordavio.android.service.contact;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tordavio.android.gmip.data.ump.SoftwareInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.mina.util.Base64;

public class SoftwareDao extends BaseDao {
	
	/**
	 * readSoftware reads id, name, description, version and icon by position; hozomid, _id,
	 * packagename and versioncode are selected but not read.
	 */
	private static final String SOFTWARE_COLUMNS = "id,hozomid,name,description,"
			+ "version,icon,_id,packagename,versioncode";
	
	private Base64 base64 = new Base64();  

	public SoftwareDao(Context context) {
		super(context);
	}
	
	/**
	 * Reads positions 0, 2, 3, 4 and 5 of SOFTWARE_COLUMNS, so changing that string's order
	 * changes what each setter receives.
	 */
	private SoftwareInfo readSoftware(Cursor cursor) {
		SoftwareInfo software = new SoftwareInfo();
		
		software.setSequence( cursor.getInt(0));
		software.setDisplayName( cursor.getString(2));
		software.setDescription( cursor.getString(3));
		software.setVersion( cursor.getString(4));
		software.setIconData( cursor.getBlob(5));
		
		return software;
	}
	
	/**
	 * Selects every row of the software table, with no where clause or ordering; the caller must
	 * close the cursor.
	 */
	public Cursor queryAll(long id) {
		String GETALL_SQL = "select " + SOFTWARE_COLUMNS + " from software";

		return rawQuery(GETALL_SQL, null);
	}
	
	/**
	 * hozomid and _id get no value here. Success means a positive result from insertOrThrow.
	 */
	public boolean addSoftware(SoftwareInfo softInfo) {
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("id",softInfo.getSequence());
		contentvalues.put("name", softInfo.getDisplayName());
		contentvalues.put("description", softInfo.getDescription());
		contentvalues.put("version", softInfo.getVersion());
		contentvalues.put("icon", softInfo.getIconData());
		contentvalues.put("packagename", softInfo.getPackageName());
		contentvalues.put("versioncode", softInfo.getVersionCode());
		long l = insertOrThrow("software", null, contentvalues);
		
		return l > 0L;
	}
	
	public List listAll(long group_Id) {

		Cursor  cursor = queryAll(group_Id);
		List softwares = null;
		if (cursor != null && cursor.moveToFirst()) {
			softwares = new ArrayList();
			do {
				softwares.add(readSoftware( cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return softwares;
	}
}
