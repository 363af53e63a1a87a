/*
 * Number-type names for phones; PhoneEntry.typeFromName maps them in order from mobile at 0 to
 * custom at 6.
 */
package com.tordavio.android.contact.model;

public class PhoneLabels {
    public static final String PHONE_LABEL_MOBILE = "mobile";
    public static final String PHONE_LABEL_HOMEPHONE = "homephone";
    public static final String PHONE_LABEL_WORKPHONE = "workphone";
    public static final String PHONE_LABEL_WORKFAX = "workfax";
    public static final String PHONE_LABEL_HOMEFAX = "homefax";
    public static final String PHONE_LABEL_OTHER = "other";
    public static final String PHONE_LABEL_CUSTOM = "custom";
}
