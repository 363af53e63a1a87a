/*
 * Stores blocked phone numbers in the "black_list" table, each with a name and a long date, and
 * answers lookups by number. Lookups and deletes by number keep only the last 11 characters of the
 * input and match rows with LIKE '%' plus that suffix, so a stored number with any prefix still
 * matches. For example, "+8613812345678" is cut to "13812345678", which matches both "13812345678"
 * and "+8613812345678" in the table. Writes go through BaseDao, so listeners on "black_list" are
 * notified.
 */
package com.tordavio.android.service.contact;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tordavio.android.contact.model.BlackListEntry2;

import java.util.ArrayList;
import java.util.List;

public class BlacklistDao extends BaseDao
{
  public BlacklistDao(Context paramContext)
  {
    super(paramContext);
  }

  public void deleteById(int paramInt)
  {
    delete("black_list", "_id=?", new String[] { String.valueOf(paramInt) });
  }

  public void insert(BlackListEntry2 paramBlackListEntry2)
  {
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("name", paramBlackListEntry2.getName());
    localContentValues.put("phone_number", paramBlackListEntry2.getPhoneNumber());
    localContentValues.put("date", Long.valueOf(paramBlackListEntry2.getDate()));
    insertOrThrow("black_list", null, localContentValues);
  }

  public boolean containsNumber(String paramString)
  {
    boolean bool = false;
    if (paramString == null)
      return false;
    // numbers are matched on their last 11 digits
    if (paramString.length() > 11)
      paramString = paramString.substring(paramString.length() - 11);
    // Only the existence of a match matters, so just _id is selected. A null cursor leaves the
    // result false.
    Cursor localCursor = query("black_list", new String[] { "_id" }, "phone_number like ?", new String[] { "%" + paramString });
    if (localCursor != null)
    {
      bool = localCursor.getCount() > 0;
      localCursor.close();
    }
    return bool;
  }

  public String findPhoneNumber(String paramString)
  {
    String str1 = null;
    if (paramString == null)
      return str1;
    if (paramString.length() > 11)
      paramString = paramString.substring(paramString.length() - 11);
    // Returns the stored number of the first matching row, or null when none matches. Because
    // matching is by suffix, the result can differ from the input, for example by carrying a
    // prefix.
    Cursor localCursor = query("black_list", new String[] { "phone_number" }, "phone_number like ?", new String[] { "%" + paramString });
    String str2 = null;
    if (localCursor.moveToFirst())
      str2 = localCursor.getString(0);
    localCursor.close();
    return str2;
  }

  public List findAll()
  {
    ArrayList localArrayList = new ArrayList();
    // Builds one BlackListEntry2 per row in the table's own order, with no ORDER BY. An empty
    // table gives an empty list, not null.
    Cursor localCursor = query("black_list", new String[] { "_id", "name", "phone_number", "date" }, null, null);
    while (localCursor.moveToNext())
    {
      BlackListEntry2 localBlackListEntry2 = new BlackListEntry2();
      localBlackListEntry2.setId(localCursor.getInt(0));
      localBlackListEntry2.setName(localCursor.getString(1));
      localBlackListEntry2.setPhoneNumber(localCursor.getString(2));
      localBlackListEntry2.setDate(localCursor.getLong(3));
      localArrayList.add(localBlackListEntry2);
    }
    localCursor.close();
    return localArrayList;
  }

  /**
   * Unlike containsNumber, this has no null check, so the argument must not be null. Every row
   * whose number ends with the suffix is deleted, so one call can remove several entries.
   */
  public void deleteByNumber(String paramString)
  {
    if (paramString.length() > 11)
      paramString = paramString.substring(paramString.length() - 11);
    delete("black_list", "phone_number like ?", new String[] { "%" + paramString });
  }

  /**
   * The argument must not be null. Only the date of the first matching row is returned when
   * several numbers share the suffix.
   */
  public long getDate(String paramString)
  {
    if (paramString.length() > 11)
      paramString = paramString.substring(paramString.length() - 11);
    long l1 = System.currentTimeMillis();
    Cursor localCursor = query("black_list", new String[] { "date" }, "phone_number like ?", new String[] { "%" + paramString });
    // falls back to the current time when the number is not listed
    long l2 = localCursor.moveToFirst() ? localCursor.getLong(0) : l1;
    localCursor.close();
    return l2;
  }
}
