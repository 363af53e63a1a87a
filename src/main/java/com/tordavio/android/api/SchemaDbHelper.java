package com.tordavio.android.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the tables of "hozom.db3" that the DAOs in service.contact read and write.
 */
public class SchemaDbHelper extends SQLiteOpenHelper
{
  private static final String[] TABLES = {
    "CREATE TABLE contact (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, abid INTEGER, contactsn INTEGER, hozomid INTEGER, displayname TEXT, phonenumber TEXT, nickname TEXT, organization TEXT, position TEXT, birthday TEXT, friendship INTEGER, location TEXT, constellation TEXT, avatar BLOB, workaddress TEXT, homeaddress TEXT, notes TEXT, backupfrom INTEGER DEFAULT 0, contactid INTEGER DEFAULT -1, groupindex INTEGER DEFAULT 0, impflag INTEGER DEFAULT 0, expflag INTEGER DEFAULT 0, favorite INTEGER DEFAULT 0, lastnamepy TEXT)",
    "CREATE TABLE phones (contactid INTEGER, phone_id INTEGER, phone_int_type INTEGER, phone_type TEXT, phone_number TEXT, phone_index INTEGER)",
    "CREATE TABLE econnections (contactid INTEGER, econnection_id INTEGER, econnection_kind TEXT, econnection_int_type INTEGER, econnection_type TEXT, econnection_value TEXT, econnection_index INTEGER)",
    "CREATE TABLE contactgroup (id INTEGER PRIMARY KEY AUTOINCREMENT, sys_groupId INTEGER, hozom_groupId INTEGER, name TEXT, status INTEGER DEFAULT 0, color INTEGER DEFAULT 0, default_flag INTEGER DEFAULT 0, avatar BLOB, avatarChangeTime INTEGER)",
    "CREATE TABLE group_membership (id INTEGER PRIMARY KEY AUTOINCREMENT, sys_groupId INTEGER, contact_abId INTEGER)",
    "CREATE TABLE friend (hozomid INTEGER, ownerhid INTEGER)",
    "CREATE TABLE property (tag TEXT PRIMARY KEY, type INTEGER, data)",
    "CREATE TABLE synctime (id INTEGER PRIMARY KEY AUTOINCREMENT, time TEXT, sync_type INTEGER, syncadd INTEGER, syncmodify INTEGER, syncdelete INTEGER)",
    "CREATE TABLE speed_dial (id INTEGER PRIMARY KEY, name TEXT, phone_type TEXT, phone TEXT)",
    "CREATE TABLE black_list (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, phone_number TEXT, date INTEGER)",
    "CREATE TABLE black_list_calllog (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER, name TEXT, type INTEGER)",
    "CREATE TABLE ipdail (ipid INTEGER PRIMARY KEY AUTOINCREMENT, value TEXT, selected INTEGER DEFAULT 0, deleteed INTEGER DEFAULT 0)",
    "CREATE TABLE software (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, hozomid TEXT, name TEXT, description TEXT, version TEXT, icon BLOB, packagename TEXT, versioncode INTEGER)",
    "CREATE TABLE miniblog (_id INTEGER PRIMARY KEY AUTOINCREMENT, feed_id INTEGER, owner_id TEXT, name TEXT, type TEXT, subject TEXT, content TEXT, pid INTEGER, rid INTEGER, timestamp INTEGER, photo_url TEXT, reply_count INTEGER, repost_count INTEGER)",
    "CREATE TABLE miniblog_repost (_id INTEGER PRIMARY KEY AUTOINCREMENT, feed_id INTEGER, owner_id TEXT, name TEXT, subject TEXT, content TEXT, timestamp INTEGER, photo_url TEXT, repost_count INTEGER)",
    "CREATE TABLE miniblog_avatar (hozom_id INTEGER PRIMARY KEY, avatar BLOB)",
    "CREATE TABLE sms_thread (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT, group_index INTEGER)",
    "CREATE TABLE sms_message (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, group_index INTEGER, address TEXT, body TEXT, date INTEGER, type INTEGER, box INTEGER, read INTEGER DEFAULT 0, status INTEGER DEFAULT -1, locked INTEGER DEFAULT 0, transport TEXT, sub TEXT, st INTEGER, resp_st INTEGER, m_id TEXT, ct_l TEXT, tr_id TEXT, exp INTEGER, m_size INTEGER, err_type INTEGER DEFAULT 0)",
    "CREATE TABLE sms_part (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id INTEGER, ct TEXT, cl TEXT, data BLOB)",
    "CREATE TABLE sms_secret (_id INTEGER PRIMARY KEY AUTOINCREMENT, phone_number TEXT, thread_id INTEGER, date INTEGER)",
  };

  public SchemaDbHelper(Context context, String name, CursorFactory factory, int version)
  {
    super(context, name, factory, version);
  }

  @Override
  public void onCreate(SQLiteDatabase db)
  {
    for (String sql : TABLES)
      db.execSQL(sql);
    // SpeedDialDao only updates: the slots of keys 2 to 9 exist from the start.
    for (int i = 2; i <= 9; i++)
    {
      ContentValues cv = new ContentValues();
      cv.put("id", i);
      db.insert("speed_dial", null, cv);
    }
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    for (String sql : TABLES)
      db.execSQL("DROP TABLE IF EXISTS " + sql.split(" ")[2]);
    onCreate(db);
  }
}
