/*
 * Package-private status codes: 0 for none, 1 for done.
 */
package com.tordavio.android.contact.model;

public class SyncStatus {
    static final int STATUS_DONE = 1;
    static final int STATUS_NONE = 0;
}
