package com.tordavio.android.contact.model;

/**
 * Outcome of a sync or restore; the ordinals are stored in the synctime table, so the order stays.
 */
public enum SyncResult {
    SyncSuccess, SyncFailure, RestoreSuccess, RestoreFailure
}
