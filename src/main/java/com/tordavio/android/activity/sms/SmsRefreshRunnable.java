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
            this.activity.groupListView.setData(SmsActivity.smsController.queryConversations());
            this.activity.groupListView.getAdapter().notifyDataSetChanged();
        }
        if (this.activity.smsListView != null
                && this.activity.smsListView.getCurrentGroup() != 0) {
            this.activity.smsListView.getAdapter().loadGroup(null, this.activity.smsListView.getCurrentGroup(), null);
        }
    }
}
