/*
 * Records calls from blocked numbers in "black_list_calllog", each row holding a number, date,
 * name and int type, and reads or removes them by number. As with the blacklist, number lookups
 * keep the last 11 characters of the input and match any stored number ending with them, so one
 * call covers several stored forms of the same number. Inserts and deletes notify listeners
 * registered on "black_list_calllog" through BaseDao.
 */
package com.tordavio.android.service.contact;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tordavio.android.contact.model.BlackListEntry;

import java.util.ArrayList;
import java.util.List;

public class CallLogDao extends BaseDao
{
  public CallLogDao(Context paramContext)
  {
    super(paramContext);
  }

  public void deleteById(int paramInt)
  {
    delete("black_list_calllog", "_id=?", new String[] { String.valueOf(paramInt) });
  }

  /**
   * insertOrThrow throws when the insert fails, and this method lets that exception reach the
   * caller.
   */
  public void insert(BlackListEntry paramBlackListEntry)
  {
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("number", paramBlackListEntry.getNumber());
    localContentValues.put("date", Long.valueOf(paramBlackListEntry.getDate()));
    localContentValues.put("name", paramBlackListEntry.getName());
    localContentValues.put("type", Integer.valueOf(paramBlackListEntry.getType()));
    insertOrThrow("black_list_calllog", null, localContentValues);
  }

  public void deleteByNumber(String paramString)
  {
    // numbers are matched on their last 11 digits
    if (paramString.length() > 11)
      paramString = paramString.substring(paramString.length() - 11);
    delete("black_list_calllog", "number like ?", new String[] { "%" + paramString });
  }

  public List findByNumber(String paramString)
  {
    if (paramString.length() > 11)
      paramString = paramString.substring(paramString.length() - 11);
    ArrayList localArrayList = new ArrayList();
    // Rows come back in the table's order, with no ORDER BY, and no match gives an empty list. A
    // null argument throws at length() above.
    Cursor localCursor = query("black_list_calllog", new String[] { "_id", "number", "date", "name", "type" }, "number like ?", new String[] { "%" + paramString });
    while (localCursor.moveToNext())
    {
      BlackListEntry localBlackListEntry = new BlackListEntry();
      localBlackListEntry.setId(localCursor.getInt(0));
      localBlackListEntry.setNumber(localCursor.getString(1));
      localBlackListEntry.setDate(localCursor.getLong(2));
      localBlackListEntry.setName(localCursor.getString(3));
      localBlackListEntry.setType(localCursor.getInt(4));
      localArrayList.add(localBlackListEntry);
    }
    localCursor.close();
    return localArrayList;
  }
}
