/*
 * String constants for entry types: the LABEL_ values name places and the PROTOCOL_ values name
 * services and links. Each one is a name ContactEntry.codeFromName turns into its TYPE_ code.
 * LABEL_OTHER has the same text as EntryKinds.OTHER_KIND, though one serves as a type and the
 * other as a kind.
 */
package com.tordavio.android.contact.model;

public class ContactLabels {
    public static final String LABEL_HOME = "home";
    public static final String LABEL_WORK = "work";
    public static final String LABEL_OTHER = "other";
    public static final String LABEL_CUSTOM = "custom";
    public static final String PROTOCOL_QQ = "qq";
    public static final String PROTOCOL_MSN = "msn";
    public static final String PROTOCOL_GTALK = "gtalk";
    public static final String PROTOCOL_GMAIL = "gmail";
    public static final String PROTOCOL_KAIXIN001 = "kaixin001";
    public static final String PROTOCOL_BLOG = "blog";
    public static final String PROTOCOL_RSS = "rss";
    public static final String PROTOCOL_HI = "hi";
    public static final String PROTOCOL_WANGWANG = "wangwang";
    public static final String LABEL_WEBSITE = "website";
    public static final String PROTOCOL_SINA_LINK = "sina_link";
    public static final String PROTOCOL_QQBLOG_LINK = "qqblog_link";
    public static final String PROTOCOL_QQ_LINK = "qq_link";
    public static final String PROTOCOL_WY163_LINK = "wy163_link";
    public static final String PROTOCOL_DOUBAN_LINK = "douban_link";
    public static final String PROTOCOL_RENREN_LINK = "renren_link";
    public static final String PROTOCOL_FLICKR_LINK = "flickr_link";
    public static final String PROTOCOL_TWITTER_LINK = "twitter_link";
}
