/*
 * One labelled contact entry extending ContactLabel, adding local and server ids, a sequence, a
 * primary flag and a second type and value. The TYPE_ codes number entry types from 0 in
 * declaration order. codeFromName maps the type names from ContactLabels to those codes.
 * Contact.addLabeledEntry stores the owning contact's groupId as server id, and
 * Contact.updateEntry matches entries on type2.
 */
package com.tordavio.android.contact.model;

import com.tordavio.android.gmip.data.ump.ContactLabel;

public class ContactEntry extends ContactLabel {
    /**
     * Each code is one more than the one before, from QQ at 0, so UNKNOWN is 14 and TWITTER_LINK
     * 22; inserting a constant shifts every code after it.
     */
    public static int TYPE_QQ = 0;
    public static int TYPE_MSN = TYPE_QQ + 1;
    public static int TYPE_GTALK = TYPE_MSN + 1;
    public static int TYPE_HOME = TYPE_GTALK + 1;
    public static int TYPE_WORK = TYPE_HOME + 1;
    public static int TYPE_OTHER = TYPE_WORK + 1;
    public static int TYPE_CUSTOM = TYPE_OTHER + 1;
    public static int TYPE_GMAIL = TYPE_CUSTOM + 1;
    public static int TYPE_KAIXIN001 = TYPE_GMAIL + 1;
    public static int TYPE_BLOG = TYPE_KAIXIN001 + 1;
    public static int TYPE_RSS = TYPE_BLOG + 1;
    public static int TYPE_HI = TYPE_RSS + 1;
    public static int TYPE_WANGWANG = TYPE_HI + 1;
    public static int TYPE_WEBSITE = TYPE_WANGWANG + 1;
    public static int TYPE_UNKNOWN = TYPE_WEBSITE + 1;
    public static int TYPE_SINA_LINK = TYPE_UNKNOWN + 1;
    public static int TYPE_QQBLOG_LINK = TYPE_SINA_LINK + 1;
    public static int TYPE_QQ_LINK = TYPE_QQBLOG_LINK + 1;
    public static int TYPE_WY163_LINK = TYPE_QQ_LINK + 1;
    public static int TYPE_DOUBAN_LINK = TYPE_WY163_LINK + 1;
    public static int TYPE_RENREN_LINK = TYPE_DOUBAN_LINK + 1;
    public static int TYPE_FLICKR_LINK = TYPE_RENREN_LINK + 1;
    public static int TYPE_TWITTER_LINK = TYPE_FLICKR_LINK + 1;

    private long localId;
    private long serverId;
    private int extraFlags;
    private int sequence;
    private boolean primary;
    private int type2;
    private String value2;

    public ContactEntry() {
        super();
    }

    /**
     * Exact, case-sensitive match on the lower-case names; null or any unlisted name gives
     * TYPE_UNKNOWN, e.g. "QQ" in capitals.
     */
    public static int codeFromName(String s) {
        int i;
        if ("qq".equals(s))
            i = TYPE_QQ;
        else if ("msn".equals(s))
            i = TYPE_MSN;
        else if ("gtalk".equals(s))
            i = TYPE_GTALK;
        else if ("home".equals(s))
            i = TYPE_HOME;
        else if ("work".equals(s))
            i = TYPE_WORK;
        else if ("other".equals(s))
            i = TYPE_OTHER;
        else if ("custom".equals(s))
            i = TYPE_CUSTOM;
        else if ("gmail".equals(s))
            i = TYPE_GMAIL;
        else if ("kaixin001".equals(s))
            i = TYPE_KAIXIN001;
        else if ("blog".equals(s))
            i = TYPE_BLOG;
        else if ("rss".equals(s))
            i = TYPE_RSS;
        else if ("hi".equals(s))
            i = TYPE_HI;
        else if ("wangwang".equals(s))
            i = TYPE_WANGWANG;
        else if ("website".equals(s))
            i = TYPE_WEBSITE;
        else if ("sina_link".equals(s))
            i = TYPE_SINA_LINK;
        else if ("qqblog_link".equals(s))
            i = TYPE_QQBLOG_LINK;
        else if ("qq_link".equals(s))
            i = TYPE_QQ_LINK;
        else if ("wy163_link".equals(s))
            i = TYPE_WY163_LINK;
        else if ("douban_link".equals(s))
            i = TYPE_DOUBAN_LINK;
        else if ("renren_link".equals(s))
            i = TYPE_RENREN_LINK;
        else if ("flickr_link".equals(s))
            i = TYPE_FLICKR_LINK;
        else if ("twitter_link".equals(s))
            i = TYPE_TWITTER_LINK;
        else
            i = TYPE_UNKNOWN;
        return i;
    }

    public long getLocalId() {
        return localId;
    }

    public String getValue2() {
        return value2;
    }

    public int getSequence() {
        return sequence;
    }

    public int getType2() {
        return type2;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setLocalId(long l) {
        localId = l;
    }

    public void setSequence(int i) {
        sequence = i;
    }

    /**
     * Contact.addLabeledEntry writes the owning contact's groupId here.
     */
    public void setServerId(long l) {
        serverId = l;
    }

    public void setType2(int i) {
        type2 = i;
    }

    public void setPrimary(boolean flag) {
        primary = flag;
    }

    public void setValue2(String s) {
        value2 = s;
    }

    public long getServerId() {
        return serverId;
    }


    // Names the callers use for the inherited kind (email, im, other) and type (qq, home, ...).
    public String getCategory() { return getKind(); }
    public String getSubType() { return getType(); }
    public void setSubType(String s) { setType(s); }
    public String getTypeName() { return getType(); }
    public void setTypeName(String s) { setType(s); }
    /**
     * Writes the inherited index that addLabeledEntry numbers and findEntry matches on.
     */
    public void setId(int i) { setIndex(i); }
}
