/*
 * Manages contact groups in "contactgroup" and the links between contacts and groups in
 * "group_membership". A group is addressed by either of two ids, sys_groupId or hozom_groupId, and
 * most methods update or delete by one of them and report whether at least one row changed. A
 * status column carries group state: markDeleted sets -1, setGroupStatus sets 1, updateGroupName
 * moves -1 to 2, and resetStatus sets 0 on every row. Memberships refer to a group by sys_groupId,
 * so updateSysGroupId does not carry memberships along to the new value. Writes go through BaseDao
 * and notify listeners of the table touched, except replaceHozomGroupId, which uses execSQL.
 */
package com.tordavio.android.service.contact;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.tordavio.android.contact.model.IndexRange;
import com.tordavio.android.contact.model.SortOrderEntry;
import com.tordavio.android.util.ThemeHelper;

import java.util.ArrayList;
import java.util.List;

public class GroupDao extends BaseDao
{
  /**
   * Table and column names for both group tables. They are used as ContentValues keys and
   * concatenated into where clauses.
   */
  public static final String TABLE_CONTACT_GROUP = "contactgroup";
  public static final String ID_COLUMN = "id";
  public static final String SYS_GROUP_ID_COLUMN = "sys_groupId";
  public static final String HOZOM_GROUP_ID_COLUMN = "hozom_groupId";
  public static final String NAME_COLUMN = "name";
  public static final String STATUS_COLUMN = "status";
  public static final String COLOR_COLUMN = "color";
  public static final String DEFAULT_FLAG_COLUMN = "default_flag";
  public static final String AVATAR_COLUMN = "avatar";
  public static final String AVATAR_CHANGE_TIME_COLUMN = "avatarChangeTime";
  public static final String TABLE_GROUP_MEMBERSHIP = "group_membership";
  public static final String CONTACT_AB_ID_COLUMN = "contact_abId";

  public GroupDao(Context paramContext)
  {
    super(paramContext);
  }

  /**
   * SortOrderEntry fields map to columns as follows: weight to color, base value to hozom_groupId,
   * order to sys_groupId, sort index to status and pinned to default_flag. Returns the new row id,
   * or -100 when insertOrThrow throws, for example on a constraint violation. The failure is only
   * logged.
   */
  public int insertGroup(SortOrderEntry paramSortOrderEntry)
  {
    int i = -100;
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("name", paramSortOrderEntry.getName());
    localContentValues.put("color", Integer.valueOf(paramSortOrderEntry.getWeight()));
    localContentValues.put("hozom_groupId", Integer.valueOf(paramSortOrderEntry.getBaseValue()));
    localContentValues.put("sys_groupId", Integer.valueOf(paramSortOrderEntry.getOrder()));
    localContentValues.put("status", Integer.valueOf(paramSortOrderEntry.getSortIndex()));
    localContentValues.put("default_flag", Boolean.valueOf(paramSortOrderEntry.isPinned()));
    try
    {
      i = (int)insertOrThrow("contactgroup", "id", localContentValues);
    }
    catch (Exception localException)
    {
      Log.v("insert group ", "----error----");
    }
    return i;
  }

  /**
   * IndexRange's end index is stored as the group's sys_groupId and its length as the contact's
   * contact_abId. updateMembershipGroup and deleteMembership read the same two fields to find the
   * row. Unlike insertGroup, a failed insert is thrown to the caller.
   */
  public int insertMembership(IndexRange paramIndexRange)
  {
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("sys_groupId", Integer.valueOf(paramIndexRange.getEndIndex()));
    localContentValues.put("contact_abId", Integer.valueOf(paramIndexRange.getLength()));
    return (int)insertOrThrow("group_membership", "id", localContentValues);
  }

  /**
   * paramInt1 is the new color and paramInt2 the sys_groupId; every group with that id is changed.
   */
  public boolean updateColor(int paramInt1, int paramInt2)
  {
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("color", Integer.valueOf(paramInt1));
    int i = update("contactgroup", localContentValues, "sys_groupId=" + paramInt2, null);
    boolean bool = false;
    if (i > 0)
      bool = true;
    return bool;
  }

  // a group with status 0 is deleted outright, any other is only marked with status 1
  public boolean setGroupStatus(int paramInt, boolean paramBoolean)
  {
    boolean bool1;
    if (paramBoolean)
    {
      // If the group is not found, i stays -100, which is not 0. The update branch then runs,
      // matches no rows and returns false.
      Cursor localCursor = query("contactgroup", new String[] { "status" }, "sys_groupId = " + paramInt, null);
      if (localCursor == null)
        return false;
      int i = -100;
      if (localCursor.moveToFirst())
        i = localCursor.getInt(0);
      localCursor.close();
      if (i == 0)
      {
        bool1 = delete("contactgroup", "sys_groupId=" + paramInt, null) > 0;
      }
      else
      {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("status", Integer.valueOf(1));
        bool1 = update("contactgroup", localContentValues, "sys_groupId=" + paramInt, null) > 0;
      }
    }
    else
    {
      // With paramBoolean false, the group is deleted whatever its status.
      bool1 = delete("contactgroup", "sys_groupId=" + paramInt, null) > 0;
    }
    return bool1;
  }

  public boolean updateMembershipGroup(IndexRange paramIndexRange, int paramInt)
  {
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("sys_groupId", Integer.valueOf(paramInt));
    return update("group_membership", localContentValues, "contact_abId = " + paramIndexRange.getLength() + " AND sys_groupId = " + paramIndexRange.getEndIndex(), null) > 0;
  }

  public boolean updateGroupName(String paramString, int paramInt)
  {
    // -100 stands for "no group found". The rename is still attempted and then matches nothing.
    int i = -100;
    ContentValues localContentValues = new ContentValues();
    Cursor localCursor = query("contactgroup", new String[] { "status" }, "sys_groupId=" + paramInt, null);
    if ((localCursor != null) && (localCursor.moveToFirst()))
    {
      i = localCursor.getInt(0);
    }
    if (localCursor != null)
      localCursor.close();
    localContentValues.put("name", paramString);
    // Only a group whose status is -1, as set by markDeleted, moves to status 2 along with the
    // rename. Any other status is kept.
    if (i == -1)
      localContentValues.put("status", Integer.valueOf(2));
    int j = update("contactgroup", localContentValues, "sys_groupId=" + paramInt, null);
    boolean bool = false;
    if (j > 0)
      bool = true;
    return bool;
  }

  public boolean deleteByHozomGroupId(int paramInt)
  {
    boolean bool = false;
    if (delete("contactgroup", "hozom_groupId=" + paramInt, null) > 0)
      bool = true;
    return bool;
  }

  /**
   * Groups are found by the old hozom_groupId paramInt1, then given the new id paramInt2 and
   * status -1 in one update.
   */
  public boolean markDeleted(int paramInt1, int paramInt2)
  {
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("hozom_groupId", Integer.valueOf(paramInt2));
    localContentValues.put("status", Integer.valueOf(-1));
    int i = update("contactgroup", localContentValues, "hozom_groupId=" + paramInt1, null);
    boolean bool = false;
    if (i > 0)
      bool = true;
    return bool;
  }

  /**
   * The group is found by its hozom_groupId, which is written back unchanged, so this can never
   * change that id. sys_groupId is not touched.
   */
  public boolean updateGroup(SortOrderEntry paramSortOrderEntry)
  {
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("name", paramSortOrderEntry.getName());
    localContentValues.put("color", Integer.valueOf(paramSortOrderEntry.getWeight()));
    localContentValues.put("hozom_groupId", Integer.valueOf(paramSortOrderEntry.getHozomGroupId()));
    localContentValues.put("status", Integer.valueOf(paramSortOrderEntry.getSortIndex()));
    localContentValues.put("default_flag", Boolean.valueOf(paramSortOrderEntry.isPinned()));
    int i = update("contactgroup", localContentValues, "hozom_groupId = " + paramSortOrderEntry.getHozomGroupId(), null);
    boolean bool = false;
    if (i > 0)
      bool = true;
    return bool;
  }

  public boolean deleteMembership(IndexRange paramIndexRange)
  {
    boolean bool = false;
    if (delete("group_membership", "contact_abId = " + paramIndexRange.getLength() + " AND sys_groupId = " + paramIndexRange.getEndIndex(), null) > 0)
      bool = true;
    return bool;
  }

  /**
   * Counts groups whose name equals the argument exactly. A null argument is searched as the text
   * "null".
   */
  public int countByName(String paramString)
  {
    int i = 0;
    Cursor localCursor = rawQuery("SELECT count(*) FROM contactgroup WHERE name = ?", new String[] { String.valueOf(paramString) });
    if ((localCursor != null) && (localCursor.moveToNext()))
      i = localCursor.getInt(0);
    localCursor.close();
    return i;
  }

  public boolean deleteBySysGroupId(int paramInt)
  {
    boolean bool = false;
    if (delete("contactgroup", "sys_groupId=" + paramInt, null) > 0)
      bool = true;
    return bool;
  }

  public boolean updateHozomGroupIdBySys(int paramInt1, int paramInt2)
  {
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("hozom_groupId", Integer.valueOf(paramInt2));
    int i = update("contactgroup", localContentValues, "sys_groupId=" + paramInt1, null);
    boolean bool = false;
    if (i > 0)
      bool = true;
    return bool;
  }

  /**
   * queryByStatus keeps rows whose status differs from its argument. This therefore returns every
   * group whose status is not 1, or null if there is none.
   */
  public List findActive()
  {
    return queryByStatus(1);
  }

  /**
   * Returns every group whose status is not -1, or null if there is none.
   */
  public List findDeleted()
  {
    return queryByStatus(-1);
  }

  public boolean deleteMembershipsByContact(int paramInt)
  {
    boolean bool = false;
    if (delete("group_membership", "contact_abId=" + paramInt, null) > 0)
      bool = true;
    return bool;
  }

  public boolean deleteMembershipsByGroup(int paramInt)
  {
    boolean bool = false;
    if (delete("group_membership", "sys_groupId=" + paramInt, null) > 0)
      bool = true;
    return bool;
  }

  public boolean updateStatusByHozomId(int paramInt1, int paramInt2)
  {
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("status", Integer.valueOf(paramInt2));
    int i = update("contactgroup", localContentValues, "hozom_groupId=" + paramInt1, null);
    boolean bool = false;
    if (i > 0)
      bool = true;
    return bool;
  }

  /**
   * Returns the hozom_groupId of the first group with this sys_groupId, or -100 when there is
   * none.
   */
  public int findHozomGroupId(int paramInt)
  {
    int i = -100;
    Cursor localCursor = rawQuery("SELECT hozom_groupId FROM contactgroup WHERE sys_groupId = " + paramInt, null);
    if ((localCursor != null) && (localCursor.moveToNext()))
      i = localCursor.getInt(0);
    localCursor.close();
    return i;
  }

  public boolean updateSysGroupId(int paramInt1, int paramInt2)
  {
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("sys_groupId", Integer.valueOf(paramInt1));
    int i = update("contactgroup", localContentValues, "sys_groupId=" + paramInt2, null);
    boolean bool = false;
    if (i > 0)
      bool = true;
    return bool;
  }

  public List findGroupsOfContact(int paramInt)
  {
    ArrayList localArrayList = new ArrayList();
    // The left join combined with "b.name is not null" drops memberships whose group row is
    // missing. Each result carries only the name and the sys_groupId, stored in the order field.
    Cursor localCursor = rawQuery("SELECT b.name, b.sys_groupId FROM group_membership a LEFT JOIN contactgroup b ON a.sys_groupId = b.sys_groupId WHERE b.name is not null AND a.contact_abId = " + paramInt, null);
    if (ThemeHelper.isNotEmpty(localCursor))
    {
      while (localCursor.moveToNext())
      {
        SortOrderEntry localSortOrderEntry = new SortOrderEntry();
        localSortOrderEntry.setName(localCursor.getString(0));
        localSortOrderEntry.setOrder(localCursor.getInt(1));
        localArrayList.add(localSortOrderEntry);
      }
    }
    localCursor.close();
    return localArrayList;
  }

  public boolean updateSysGroupIdByHozomId(int paramInt1, int paramInt2)
  {
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("sys_groupId", Integer.valueOf(paramInt1));
    int i = update("contactgroup", localContentValues, "hozom_groupId=" + paramInt2, null);
    boolean bool = false;
    if (i > 0)
      bool = true;
    return bool;
  }

  // one above the largest hozom_groupId; never returns 0
  public int nextHozomGroupId()
  {
    // If the ids are 3 and 7, the result is 8. If the maximum is -1, 1 + (-1) gives 0, which is
    // raised to 1 below. A null cursor leaves -100.
    Cursor localCursor = rawQuery("select max(hozom_groupId) from contactgroup", null);
    int i = -100;
    if (localCursor != null)
    {
      if (localCursor.moveToFirst())
        i = 1 + localCursor.getInt(0);
      localCursor.close();
    }
    if (i == 0)
      i++;
    return i;
  }

  /**
   * Clears default_flag on group paramInt1, then sets it on paramInt2. The second update runs even
   * if the first matched nothing, and the result is true only when both matched a row.
   */
  public boolean swapDefaultFlag(int paramInt1, int paramInt2)
  {
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("default_flag", Boolean.valueOf(false));
    boolean bool1 = false;
    if (update("contactgroup", localContentValues, "sys_groupId=" + paramInt1, null) > 0)
      bool1 = true;
    // Clearing the values makes the second update write only default_flag.
    localContentValues.clear();
    localContentValues.put("default_flag", Boolean.valueOf(true));
    boolean bool2 = false;
    if (update("contactgroup", localContentValues, "sys_groupId=" + paramInt2, null) > 0)
      bool2 = true;
    if ((bool1) && (bool2))
      return true;
    return false;
  }

  /**
   * Removes groups with status 1, the state setGroupStatus gives a group it marks instead of
   * deleting.
   */
  public void clearDeletedGroups()
  {
    delete("contactgroup", "status=1", null);
  }

  public void replaceHozomGroupId(int paramInt1, int paramInt2)
  {
    // Moves every group from hozom_groupId paramInt2 to paramInt1. execSQL returns no row count
    // and skips BaseDao's update, so no listeners are notified.
    execSQL("UPDATE contactgroup SET hozom_groupId = " + paramInt1 + " WHERE hozom_groupId = " + paramInt2);
  }

  public void resetStatus()
  {
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("status", Integer.valueOf(0));
    // A null where clause sets status 0 on every group.
    update("contactgroup", localContentValues, null, null);
  }

  // returns null when no group matches
  private List queryByStatus(int paramInt)
  {
    ArrayList localArrayList = null;
    // Columns are read by position. The avatar column at index 6 fills the group position, and
    // default_flag counts as pinned when it is any nonzero value.
    Cursor localCursor = query("contactgroup", new String[] { "sys_groupId", "hozom_groupId", "name", "color", "status", "default_flag", "avatar", "avatarChangeTime" }, "status <> " + paramInt, null);
    if (localCursor.moveToFirst())
    {
      localArrayList = new ArrayList();
      do
      {
        SortOrderEntry localSortOrderEntry = new SortOrderEntry();
        localSortOrderEntry.setOrder(localCursor.getInt(0));
        localSortOrderEntry.setHozomGroupId(localCursor.getInt(1));
        localSortOrderEntry.setName(localCursor.getString(2));
        localSortOrderEntry.setWeight(localCursor.getInt(3));
        localSortOrderEntry.setSortIndex(localCursor.getInt(4));
        localSortOrderEntry.setPinned(localCursor.getInt(5) != 0);
        localSortOrderEntry.setGroupPosition(localCursor.getInt(6));
        localArrayList.add(localSortOrderEntry);
      }
      while (localCursor.moveToNext());
    }
    localCursor.close();
    return localArrayList;
  }

  public void deleteAllGroups()
  {
    // A null where clause deletes every group. Listeners are notified only if the table was not
    // empty.
    delete("contactgroup", null, null);
  }

  public void deleteAllMemberships()
  {
    // Removes every membership row, with the same notification rule as deleteAllGroups.
    delete("group_membership", null, null);
  }
}
