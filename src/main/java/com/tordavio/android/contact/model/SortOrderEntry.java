/*
 * Contact group record extending Profile: the inherited nickname and rank plus a local order, sort
 * index, weight, pinned flag, group position and rank2. As a Comparator it orders entries by
 * nickname, last first. copyFrom takes only rank and nickname from another Profile. Contact
 * collects these in its attributes list through addAttribute and setGroup.
 */
package com.tordavio.android.contact.model;

import com.tordavio.android.gmip.data.pcp.Profile;

import java.util.Comparator;

public class SortOrderEntry extends Profile implements Comparator<Object> {
    public static final int ORDER_FIRST = 0;
    public static final int ORDER_NONE = -1;
    public static final int ORDER_SECOND = 1;
    public static final int ORDER_THIRD = 2;

    private int sortIndex;
    private int weight;
    private int groupPosition;
    private int rank2;
    private boolean pinned;
    private int order;

    public SortOrderEntry() {
        super();
        pinned = false;
    }

    /**
     * Only rank and nickname are copied; every field declared here keeps its value.
     */
    public void copyFrom(Profile profile) {
        setRank(profile.getRank());
        setNickname(profile.getNickname());
    }

    /**
     * Compares obj1's nickname to obj's, so a sort gives descending nicknames, e.g. "b" before
     * "a"; both must be SortOrderEntry with non-null nicknames, or the cast or compareTo throws.
     */
    public int compare(Object obj, Object obj1) {
        SortOrderEntry sortorderentry = (SortOrderEntry) obj;
        return ((SortOrderEntry) obj1).getNickname().compareTo(
                sortorderentry.getNickname());
    }

    public int getBaseValue() {
        return super.getRank();
    }

    public int getOrder() {
        return order;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public int getWeight() {
        return weight;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setBaseIndex(int i) {
        super.setRank(i);
    }

    public void setOrder(int i) {
        order = i;
    }

    public void setPinned(boolean flag) {
        pinned = flag;
    }

    public void setSortIndex(int i) {
        sortIndex = i;
    }

    public void setWeight(int i) {
        weight = i;
    }

    public int getRank2() {
        return rank2;
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    public void setRank2(int i) {
        rank2 = i;
    }

    public void setGroupPosition(int i) {
        groupPosition = i;
    }

    // Names the callers use for the same values: nickname is the group name, order the phone's
    // Groups._ID (sys_groupId), rank the server group id (hozom_groupId; local-only groups -101,
    // -102...), sortIndex the status, weight the colour index, pinned the default flag and rank2
    // the member count.
    public String getName() { return getNickname(); }
    public void setName(String s) { setNickname(s); }
    public String getTitle() { return getNickname(); }
    public int getId() { return order; }
    public void setId(int i) { order = i; }
    public int getLocalIndex() { return order; }
    public int getBaseIndex() { return getRank(); }
    public int getRemoteIndex() { return getRank(); }
    public int getSortOrder() { return getRank(); }
    public void setSortOrder(int i) { setRank(i); }
    public int getHozomGroupId() { return getRank(); }
    public void setHozomGroupId(int i) { setRank(i); }
    public int getGroupId() { return getRank(); }
    public void setGroupId(int i) { setRank(i); }
    public int getType() { return sortIndex; }
    public void setGroupType(int i) { sortIndex = i; }
    public void setColorIndex(int i) { weight = i; }
    public void setColor(int i) { weight = i; }
    public void setSelected(boolean flag) { pinned = flag; }
    public void setCount(int i) { rank2 = i; }
    @Override
    public int getTotal() { return rank2; }
    @Override
    public void setTotal(int i) { rank2 = i; }
}
