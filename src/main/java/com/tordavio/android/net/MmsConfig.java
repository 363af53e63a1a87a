package com.tordavio.android.net;

/**
 * MMS defaults used when the user has set no preference.
 */
public class MmsConfig {
    /** Messages kept per thread before MmsManager trims the oldest unlocked ones. */
    private static final int DEFAULT_MESSAGES_PER_THREAD = 50;

    public static int getDefaultMessagesPerThread() {
        return DEFAULT_MESSAGES_PER_THREAD;
    }
}
