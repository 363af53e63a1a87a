/*
 * Keeps string values in the "ipdail" table, each with an integer ipid and a selected flag, and
 * maps each row to a SyncAccount: ipid becomes the account type, value the account name and
 * selected the enabled flag. findSelected and findAll both rely on readRow, so they must select
 * columns in the order ipid, value, selected. Writes go through BaseDao and notify listeners on
 * "ipdail".
 */
package com.tordavio.android.service.contact;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tordavio.android.contact.model.SyncAccount;

import java.util.ArrayList;

public class IpDialDao extends BaseDao
{
  public static final String TABLE_IPDAIL = "ipdail";
  public static final String COLUMN_IPID = "ipid";
  public static final String COLUMN_VALUE = "value";
  public static final String COLUMN_SELECTED = "selected";
  public static final String COLUMN_DELETED = "deleteed";
  public static final String ALL_COLUMNS = "ipid,value,selected";

  public IpDialDao(Context paramContext)
  {
    super(paramContext);
  }

  public SyncAccount findSelected(int paramInt)
  {
    // Returns the first row whose selected column equals paramInt, or null when none matches.
    Cursor localCursor = rawQuery("select ipid,value,selected FROM ipdail where selected = ?", new String[] { String.valueOf(paramInt) });
    SyncAccount localSyncAccount = null;
    if (localCursor.moveToFirst())
      localSyncAccount = readRow(localCursor);
    localCursor.close();
    return localSyncAccount;
  }

  /**
   * Reads the row the cursor is already on and does not move it, so the caller must position the
   * cursor first.
   */
  public SyncAccount readRow(Cursor paramCursor)
  {
    SyncAccount localSyncAccount = new SyncAccount();
    localSyncAccount.setAccountType(paramCursor.getInt(0));
    localSyncAccount.setAccountName(paramCursor.getString(1));
    localSyncAccount.setEnabled(paramCursor.getInt(2) != 0);
    return localSyncAccount;
  }

  public boolean setSelected(int paramInt, boolean paramBoolean)
  {
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("selected", Boolean.valueOf(paramBoolean));
    // paramInt is the ipid. The flag is stored through ContentValues as a Boolean.
    int i = update("ipdail", localContentValues, "ipid=" + paramInt, null);
    boolean bool = false;
    if (i > 0)
      bool = true;
    return bool;
  }

  public long insertIpDial(String paramString, boolean paramBoolean)
  {
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("value", paramString);
    localContentValues.put("selected", Boolean.valueOf(paramBoolean));
    // Returns the new row id and throws if the insert fails. ipid is named as the null-column
    // hack.
    return insertOrThrow("ipdail", "ipid", localContentValues);
  }

  public boolean deleteById(int paramInt)
  {
    boolean bool = false;
    if (delete("ipdail", "ipid=" + paramInt, null) > 0)
      bool = true;
    return bool;
  }

  public int countByValue(String paramString)
  {
    // The argument is used in LIKE without added wildcards, so it matches the whole value,
    // ignoring ASCII case, unless it contains % or _ itself. Returns the number of matching rows.
    Cursor localCursor = query("ipdail", new String[] { "ipid", "value", "selected" }, "value like ?", new String[] { paramString });
    int i = localCursor.getCount();
    localCursor.close();
    return i;
  }

  public ArrayList findAll()
  {
    Cursor localCursor = query("ipdail", new String[] { "ipid", "value", "selected" }, null, null);
    ArrayList localArrayList = null;
    // Returns null, not an empty list, when the table is empty.
    if (localCursor.moveToFirst())
    {
      localArrayList = new ArrayList();
      do
        localArrayList.add(readRow(localCursor));
      while (localCursor.moveToNext());
    }
    localCursor.close();
    return localArrayList;
  }
}
