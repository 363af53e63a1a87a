/*
 * Entry kinds read by Contact's entry matching: email and im entries are compared, other entries
 * are ignored.
 */
package com.tordavio.android.contact.model;

public class EntryKinds {
    public static final String EMAIL_KIND = "email";
    public static final String IM_KIND = "im";
    public static final String OTHER_KIND = "other";
}
