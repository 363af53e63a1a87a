/*
 * Each view is touched only if it exists, and the message list is reloaded only when its mode is
 * not 0, passing null for the other two loadCursor arguments.
 */
package com.tordavio.android.activity.sms;

/**
 * Refresh runnable, reloads the group list and the messages of the current group.
 */
final class SmsRefreshRunnable implements Runnable {
    final SmsActivity activity;

    SmsRefreshRunnable(SmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.groupListView != null) {
            this.activity.groupListView.setGroups(this.activity.smsController.buildSmsGroups());
            this.activity.groupListView.getAdapter().notifyDataSetChanged();
        }
        if (this.activity.smsListView != null
                && this.activity.smsListView.getMode() != 0) {
            this.activity.smsListView.getAdapter().loadCursor(null, this.activity.smsListView.getMode(), null);
        }
    }
}
