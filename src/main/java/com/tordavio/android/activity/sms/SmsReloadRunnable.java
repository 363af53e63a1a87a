package com.tordavio.android.activity.sms;

/**
 * Runnable that refreshes the conversations of the activity.
 */
final class SmsReloadRunnable implements Runnable {
    final SmsActivity activity;

    SmsReloadRunnable(SmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshConversations();
    }
}
