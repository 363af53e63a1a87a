package com.tordavio.android.service.support;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;

import com.tordavio.android.R;
import com.tordavio.android.contact.model.IndexRange;
import com.tordavio.android.contact.model.SortOrderEntry;
import com.tordavio.android.service.contact.GroupDao;
import com.tordavio.android.util.StringUtils;
import com.tordavio.android.util.ThemeHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContactGroupManager {

    private Context context;

    public ContactGroupManager(Context context) {
        this.context = context;
    }

    /**
     * Keys each entry by id. A later entry with the same id replaces the earlier one, and a null
     * list gives an empty map.
     */
    private HashMap indexById(List list) {
        HashMap map = new HashMap();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                SortOrderEntry u = (SortOrderEntry) list.get(i);
                map.put(u.getId(), u);
            }
        }
        return map;
    }

    /**
     * The floor starts at -100, so the result is never above it: orders {-1, -150} give -150, and
     * {3, 5} give -100.
     */
    private int minOrder(List list) {
        int min = -100;
        if (list != null) {
            for (SortOrderEntry u : (List<SortOrderEntry>) list) {
                if (u.getSortOrder() < min) {
                    min = u.getSortOrder();
                }
            }
        }
        return min;
    }

    /**
     * These two built-in entries lead every list returned by syncGroups. Their ids and sort orders
     * are -1 and -2, and only the first starts selected.
     */
    private List defaultGroups() {
        List list = new ArrayList();
        String myContact = context.getString(R.string.contact_linkman_title);
        String frequent = context.getString(R.string.contact_frequent);

        SortOrderEntry u = new SortOrderEntry();
        u.setName(myContact);
        u.setSelected(true);
        u.setSortOrder(-1);
        u.setId(-1);
        u.setColorIndex(ThemeHelper.getCurrentThemeIndex());
        u.setGroupType(-1);
        list.add(u);

        u = new SortOrderEntry();
        u.setName(frequent);
        u.setSortOrder(-2);
        u.setId(-2);
        u.setColorIndex(1);
        u.setGroupType(-1);
        list.add(u);

        return list;
    }

    public int saveGroup(SortOrderEntry u) {
        ContentValues values = new ContentValues();
        // The title is encoded before lookup and insert, so matching happens on the stored form.
        String title = StringUtils.toEnglishGroup(u.getName());
        int groupId = findGroupId(title);
        // A group with this title is revived by clearing DELETED instead of a second one being
        // inserted. Either way its provider id is returned.
        if (groupId > 0) {
            values.put(ContactsContract.Groups.DELETED, Integer.valueOf(0));
            context.getContentResolver().update(Groups.CONTENT_URI, values, Groups._ID + " = " + groupId, null);
        } else {
            values.clear();
            values.put(ContactsContract.Groups.TITLE, title);
            values.put(ContactsContract.Groups.NOTES, title);
            values.put(ContactsContract.Groups.GROUP_VISIBLE, Integer.valueOf(1));
            Uri uri = context.getContentResolver().insert(Groups.CONTENT_URI, values);
            groupId = (int) ContentUris.parseId(uri);
        }
        return groupId;
    }

    /**
     * Only groups with a null SYSTEM_ID match, so system groups are never found. 0 means no match.
     */
    public int findGroupId(String name) {
        Cursor cur = context.getContentResolver().query(Groups.CONTENT_URI, new String[] {
                ContactsContract.Groups._ID
        }, ContactsContract.Groups.TITLE + " = ? AND " + ContactsContract.Groups.SYSTEM_ID + " IS NULL ", new String[] { String.valueOf(name) }, null);
        int result = 0;
        if (ThemeHelper.isNotEmpty(cur) && cur.moveToNext()) {
            result = cur.getInt(0);
        }
        cur.close();
        return result;
    }

    public void clearGroups() {
        // There is no selection, so every group row the provider exposes is deleted.
        context.getContentResolver().delete(Groups.CONTENT_URI, null, null);
    }

    public boolean isSystemGroup(int gid) {
        Cursor cur = context.getContentResolver().query(Groups.CONTENT_URI, new String[] { Groups.TITLE }, Groups._ID + " = '" + gid + "' ", null, null);
        if (ThemeHelper.isNotEmpty(cur)) {
            if (cur.moveToFirst()) {
                String groupName = cur.getString(0);
                // Decided by title against three fixed names, not by SYSTEM_ID.
                if (groupName.equals("System Group: Family") || groupName.equals("System Group: Friends") || groupName.equals("System Group: Coworkers")) {
                    cur.close();
                    return true;
                }
            }
            cur.close();
        }
        return false;
    }

    public boolean addMembership(IndexRange ig) {
        ContentValues values = new ContentValues();
        // In a membership row DATA1 holds the group id.
        values.put(Data.DATA1, ig.getEndIndex());
        values.put(Data.RAW_CONTACT_ID, ig.getLength());
        values.put(Data.MIMETYPE, CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE);
        Uri uri = context.getContentResolver().insert(Data.CONTENT_URI, values);
        int dataId = (int) ContentUris.parseId(uri);
        return dataId > 0;
    }

    public boolean updateMembership(IndexRange ig, int groupId) {
        ContentValues values = new ContentValues();
        values.put(Data.DATA1, groupId);
        // Moves one contact from ig's current group to groupId. The row is matched by membership
        // type, group and contact together.
        int affected = context.getContentResolver().update(Data.CONTENT_URI, values, Data.MIMETYPE + " = '" + CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE + "' AND " + Data.DATA1 + " = " + ig.getEndIndex() + " AND " + Data.RAW_CONTACT_ID + " = " + ig.getLength(), null);
        return affected > 0;
    }

    /**
     * Reconciles the visible phone groups with the locally stored groups.
     */
    public List syncGroups() {
        GroupDao groupDao = new GroupDao(context);
        List groups = defaultGroups();
        Cursor groupCursor = context.getContentResolver().query(Groups.CONTENT_URI, null, Groups.GROUP_VISIBLE + " = 1 AND " + Groups.DELETED + " = 0", null, null);
        HashMap mobileGroupMap = new HashMap();
        // Colours cycle through index % 6 starting at 2, so phone groups get 2, 3, 4, 5, 0, 1, 2
        // and so on.
        int index = 2;
        if (groupCursor != null) {
            while (groupCursor.moveToNext()) {
                String accountType = groupCursor.getString(groupCursor.getColumnIndex(Groups.ACCOUNT_TYPE));
                if (accountType == null) {
                    accountType = "";
                }
                // Device-only groups are left out. A null account type is treated as empty, so it
                // passes.
                if (accountType.equals("DeviceOnly")) {
                    continue;
                }
                int groupId = groupCursor.getInt(groupCursor.getColumnIndex(Groups._ID));
                String title = groupCursor.getString(groupCursor.getColumnIndex(Groups.TITLE));
                // Titles are decoded only when they are non-empty and not the literal "null". The
                // checks below compare the decoded title.
                if (StringUtils.isNotEmpty(title) && !"null".equals(title))
                    title = StringUtils.toChineseGroup(title);
                if ("System Group: My Contacts".equals(title) || "Starred in Android".equals(title)) {
                    continue;
                }
                SortOrderEntry u = new SortOrderEntry();
                u.setName(title);
                u.setColorIndex(index % 6);
                u.setId(groupId);
                mobileGroupMap.put(groupId, u);
                index++;
            }
            groupCursor.close();
        }
        List appGroupList = groupDao.findActive();
        HashMap appGroupMap = indexById(appGroupList);
        int minOrder = minOrder(appGroupList);
        // HashMap iteration order is unspecified, so the order of phone groups in the result and
        // the sort order each new group receives can vary between runs.
        for (Map.Entry entry : (Set<Map.Entry>) mobileGroupMap.entrySet()) {
            int groupId = (Integer) entry.getKey();
            SortOrderEntry incomingUpdate = (SortOrderEntry) entry.getValue();
            if (appGroupMap.containsKey(groupId)) {
                // The local entry keeps its sort order and other settings. Only its name follows
                // the phone.
                SortOrderEntry existing = (SortOrderEntry) appGroupMap.get(groupId);
                String newName = incomingUpdate.getName();
                String existingName = existing.getName();
                newName = newName == null ? "" : newName;
                existingName = existingName == null ? "" : existingName;
                if (!newName.equals(existingName)) {
                    existing.setName(newName);
                    groupDao.updateGroupName(newName, groupId);
                }
                groups.add(existing);
                // Removing matched ids leaves only the local groups the phone no longer has.
                appGroupMap.remove(groupId);
            } else {
                incomingUpdate.setGroupType(0);
                // Decrementing first puts each new group below all others: starting from -100 they
                // get -101, -102 and so on.
                minOrder--;
                incomingUpdate.setSortOrder(minOrder);
                groups.add(incomingUpdate);
                groupDao.insertGroup(incomingUpdate);
            }
        }
        // groups no longer present on the phone
        for (Integer groupId : (Set<Integer>) appGroupMap.keySet()) {
            groupDao.setGroupStatus(groupId, true);
        }
        groupDao.close();
        return groups;
    }

    public boolean deleteGroup(int gid) {
        ContentValues values = new ContentValues();
        values.put(Groups.DELETED, Integer.valueOf(1));
        // This is a soft delete through the DELETED flag. saveGroup revives a deleted group with
        // the same encoded title.
        int affected = context.getContentResolver().update(Groups.CONTENT_URI, values, Groups._ID + " = " + gid, null);
        return affected > 0;
    }

    public boolean updateGroup(SortOrderEntry u) {
        ContentValues values = new ContentValues();
        values.put(Groups.TITLE, u.getName());
        values.put(Groups.NOTES, u.getName());
        int affected = context.getContentResolver().update(Groups.CONTENT_URI, values, Groups._ID + " = " + u.getId(), null);
        return affected > 0;
    }

    public boolean removeMembership(IndexRange ug) {
        int affected = context.getContentResolver().delete(Data.CONTENT_URI, Data.MIMETYPE + " = '" + CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE + "' AND " + Data.DATA1 + " = " + ug.getEndIndex() + " AND " + Data.RAW_CONTACT_ID + " = " + ug.getLength(), null);
        return affected > 0;
    }

    /**
     * Returns 0 when the query yields no cursor or no rows.
     */
    public int countMembers(int gid) {
        int count = 0;
        Cursor groupCursor = context.getContentResolver().query(Data.CONTENT_URI, null, Data.MIMETYPE + " = '" + CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE + "' AND " + Data.DATA1 + " = " + gid, null, null);
        if (groupCursor != null) {
            if (groupCursor.moveToFirst()) {
                count = groupCursor.getCount();
            }
            groupCursor.close();
        }
        return count;
    }

    /**
     * Merges groups with the same title: members of the earlier group move to the later one,
     * and the earlier group is deleted.
     */
    public void mergeDuplicateGroups() {
        // Rows come in ascending _ID order and the map keeps the latest surviving id for each title,
        // so each later duplicate absorbs the group merged before it.
        Cursor cur = context.getContentResolver().query(Groups.CONTENT_URI, null, "(" + Groups.ACCOUNT_TYPE + " is null OR " + Groups.ACCOUNT_TYPE + " <>  'DeviceOnly') AND " + Groups.GROUP_VISIBLE + " = 1 AND " + Groups.DELETED + " = 0", null, Groups._ID);
        if (cur != null) {
            GroupDao groupDao = new GroupDao(context);
            HashMap map = new HashMap();
            while (cur.moveToNext()) {
                int gid = cur.getInt(cur.getColumnIndex(Groups._ID));
                String name = cur.getString(cur.getColumnIndex(Groups.TITLE));
                if (name != null) {
                    if (map.containsKey(name)) {
                        int existedGid = (Integer) map.get(name);
                        // These two titles are recorded in the map but never merged.
                        if ("System Group: My Contacts".equals(name) || "Starred in Android".equals(name)) {
                            continue;
                        }
                        ContentValues values = new ContentValues();
                        values.put(Data.DATA1, gid);
                        // Memberships are moved before the old group is deleted, so no contact
                        // loses its group.
                        context.getContentResolver().update(Data.CONTENT_URI, values, Data.MIMETYPE + " = '" + CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE + "' AND " + Data.DATA1 + " = " + existedGid, null);
                        // The local id is read before the local mapping is rewritten to gid below.
                        int appGid = groupDao.findHozomGroupId(existedGid);
                        context.getContentResolver().delete(Groups.CONTENT_URI, Groups._ID + " = " + existedGid, null);
                        groupDao.updateHozomGroupIdBySys(gid, appGid);
                        groupDao.updateSysGroupId(gid, existedGid);
                        map.put(name, gid);
                    } else {
                        map.put(name, gid);
                    }
                }
            }
            groupDao.close();
            cur.close();
        }
    }

    public List listMemberships() {
        List results = new ArrayList();
        // There is one entry per membership row, so a contact in two groups appears twice.
        Cursor data = context.getContentResolver().query(Data.CONTENT_URI, new String[] { Data.RAW_CONTACT_ID, Data.DATA1 }, Data.MIMETYPE + " = '" + CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE + "'", null, null);
        if (ThemeHelper.isNotEmpty(data)) {
            while (data.moveToNext()) {
                IndexRange gm = new IndexRange(new SortOrderEntry());
                int cid = data.getInt(0);
                int gid = data.getInt(1);
                gm.setLength(cid);
                gm.setEndIndex(gid);
                results.add(gm);
            }
            data.close();
        }
        return results;
    }

    public boolean deleteMembershipsByGroup(int gid) {
        int affected = context.getContentResolver().delete(Data.CONTENT_URI, Data.MIMETYPE + " = '" + CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE + "' AND " + Data.DATA1 + " = " + gid, null);
        // Returns true whenever the delete returns, even if no rows matched.
        return affected >= 0;
    }

    public void deleteAllMemberships() {
        context.getContentResolver().delete(Data.CONTENT_URI, Data.MIMETYPE + " = '" + CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE + "'", null);
    }

    public boolean deleteMembershipsByContact(int cid) {
        int affected = context.getContentResolver().delete(Data.CONTENT_URI, Data.MIMETYPE + " = '" + CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE + "' AND " + Data.RAW_CONTACT_ID + " = " + cid, null);
        return affected > 0;
    }
}
