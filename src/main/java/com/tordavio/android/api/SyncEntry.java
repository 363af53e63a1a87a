package com.tordavio.android.api;

/**
 * One MMS APN setting read by MmsConfigReader: displayName holds the MMSC URL, emailAddress the
 * proxy host and phoneNumber the proxy port as text.
 */
public class SyncEntry {
    public String displayName;
    public String emailAddress;
    public String phoneNumber;

    public SyncEntry(MmsConfigReader reader) {
    }
}
