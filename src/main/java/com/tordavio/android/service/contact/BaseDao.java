/*
 * Wraps one writable SQLite database, opened through SchemaDbHelper on the file "hozom.db3" at
 * schema version 6, and gives subclasses thin helpers for queries, writes and transactions.
 * Insert, update and delete pass straight to SQLiteDatabase. When at least one row is affected,
 * they call notifyListeners from ChangeNotifier with the table name, so listeners registered under
 * that name hear of the change. Each instance opens its handle in the constructor and keeps it
 * until close. A transaction started with beginTransaction must end with either commitTransaction
 * or endTransaction.
 */
package com.tordavio.android.service.contact;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tordavio.android.api.SchemaDbHelper;

public class BaseDao extends ChangeNotifier
{
  private Context context;
  private SQLiteDatabase database;
  private static final int DATABASE_VERSION = 6;
  public static boolean enabled;

  public BaseDao(Context paramContext)
  {
    this.context = paramContext;
    // The handle is opened writable once per instance, and every helper below works on it.
    this.database = new SchemaDbHelper(this.context, "hozom.db3", null, DATABASE_VERSION).getWritableDatabase();
  }

  /**
   * The body is empty, so a DAO registered as a listener receives notifications but ignores them.
   */
  @Override
  public void onChange(boolean paramBoolean)
  {
  }

  /**
   * Table names are unique in sqlite_master, so this returns 1 when the table exists and 0
   * otherwise. String.valueOf turns a null name into the text "null".
   */
  public int countTable(String paramString)
  {
    return queryCount("Select Count(*) From sqlite_master Where type='table' And name=?", new String[] { String.valueOf(paramString) });
  }

  protected void execSQL(String paramString)
  {
    this.database.execSQL(paramString);
  }

  protected Cursor query(String paramString1, String[] paramArrayOfString1, String paramString2, String[] paramArrayOfString2)
  {
    return this.database.query(paramString1, paramArrayOfString1, paramString2, paramArrayOfString2, null, null, null);
  }

  /**
   * Returns the first column of the first row as an int, or 0 when the query yields no rows. For a
   * "Count(*)" query that single row holds the count.
   */
  protected int queryCount(String paramString, String[] paramArrayOfString)
  {
    Cursor localCursor = rawQuery(paramString, paramArrayOfString);
    int i = 0;
    if (localCursor.getCount() > 0)
    {
      localCursor.moveToFirst();
      i = localCursor.getInt(0);
    }
    localCursor.close();
    return i;
  }

  protected Cursor rawQuery(String paramString, String[] paramArrayOfString)
  {
    return this.database.rawQuery(paramString, paramArrayOfString);
  }

  // every write that changes rows notifies the listeners registered for that table
  protected long insertOrThrow(String paramString1, String paramString2, ContentValues paramContentValues)
  {
    long l = this.database.insertOrThrow(paramString1, paramString2, paramContentValues);
    if (l > 0L)
      notifyListeners(paramString1, true);
    return l;
  }

  protected int update(String paramString1, ContentValues paramContentValues, String paramString2, String[] paramArrayOfString)
  {
    int i = this.database.update(paramString1, paramContentValues, paramString2, paramArrayOfString);
    if (i > 0)
      notifyListeners(paramString1, true);
    return i;
  }

  protected int delete(String paramString1, String paramString2, String[] paramArrayOfString)
  {
    int i = this.database.delete(paramString1, paramString2, paramArrayOfString);
    if (i > 0)
      notifyListeners(paramString1, true);
    return i;
  }

  protected void beginTransaction()
  {
    this.database.beginTransaction();
  }

  /**
   * setTransactionSuccessful must come before endTransaction for the work to be committed.
   */
  protected void commitTransaction()
  {
    this.database.setTransactionSuccessful();
    this.database.endTransaction();
  }

  /**
   * Ends the transaction without marking it successful, so its changes are rolled back.
   */
  protected void endTransaction()
  {
    this.database.endTransaction();
  }

  /**
   * Closes the handle only while it is still open, so a second call does nothing.
   */
  public void close()
  {
    synchronized (this.database)
    {
      if ((this.database != null) && (this.database.isOpen()))
        this.database.close();
      return;
    }
  }

  static
  {
    enabled = false;
  }
}
