/*
 * Stores avatar images as byte blobs in "miniblog_avatar", keyed by a long hozom_id, and decodes
 * them into Bitmaps on load. saveAvatar calls existsForHozomId first to choose between insert and
 * update, so this class keeps one row per id. Errors in saving and loading are caught and not
 * rethrown, and loading then returns whatever it had decoded before the error.
 */
package com.tordavio.android.service.contact;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;

public class MiniblogAvatarDao extends BaseDao
{
  private static final String TABLE_NAME = "miniblog_avatar";

  public MiniblogAvatarDao(Context paramContext)
  {
    super(paramContext);
  }

  private boolean existsForHozomId(long paramLong)
  {
    // Selects every column only to count the rows for this id.
    Cursor localCursor = rawQuery("select * from miniblog_avatar where hozom_id = " + paramLong, null);
    boolean bool = localCursor.getCount() > 0;
    localCursor.close();
    return bool;
  }

  // inserts the avatar, or replaces it when one is already stored
  public void saveAvatar(long paramLong, byte[] paramArrayOfByte)
  {
    try
    {
      ContentValues localContentValues = new ContentValues();
      localContentValues.put("hozom_id", Long.valueOf(paramLong));
      localContentValues.put("avatar", paramArrayOfByte);
      if (!existsForHozomId(paramLong))
      {
        if (insertOrThrow("miniblog_avatar", null, localContentValues) != -1L);
      }
      else
        if (update("miniblog_avatar", localContentValues, "hozom_id = " + paramLong, null) != 0);
    }
    catch (Exception localException)
    {
      // Any failure, including an exception from insertOrThrow, ends here, and the caller gets no
      // sign that nothing was stored.
      localException.fillInStackTrace();
    }
  }

  /**
   * With null, every stored avatar is loaded. Otherwise paramString is placed directly into the
   * where clause as the hozom_id. The result maps hozom_id to Bitmap and may be empty.
   */
  public HashMap loadAvatars(String paramString)
  {
    String str = "select hozom_id, avatar from miniblog_avatar";
    if (paramString != null)
      str = "select hozom_id, avatar from miniblog_avatar where hozom_id = " + paramString;
    HashMap localHashMap = new HashMap();
    BitmapFactory.Options localOptions = new BitmapFactory.Options();
    Cursor localCursor = null;
    try
    {
      localCursor = rawQuery(str, null);
      if (localCursor.moveToFirst())
      {
        Bitmap localBitmap;
        do
        {
          // A new 2500-byte temporary buffer is handed to the decoder for each row.
          // decodeByteArray returns null for a blob it cannot decode, so a map value can be null.
          localOptions.inTempStorage = new byte[2500];
          localBitmap = BitmapFactory.decodeByteArray(localCursor.getBlob(1), 0, localCursor.getBlob(1).length, localOptions);
          localHashMap.put(Long.valueOf(localCursor.getLong(0)), localBitmap);
        }
        while (localCursor.moveToNext());
      }
      localCursor.close();
      return localHashMap;
    }
    catch (Exception localException)
    {
      if (localCursor != null)
        localCursor.close();
    }
    return localHashMap;
  }

  public boolean clearAll()
  {
    // Returns true when at least one avatar row was removed.
    return delete("miniblog_avatar", null, null) > 0;
  }
}
