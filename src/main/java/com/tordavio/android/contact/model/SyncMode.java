package com.tordavio.android.contact.model;

/**
 * When a changed contact is synchronised; the order matches R.array.setting_select_sync.
 */
public enum SyncMode {
    auto, atTime, never
}
