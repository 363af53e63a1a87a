package com.tordavio.android.activity.sms;

import com.tordavio.android.contacts.LoadCallback;

/**
 * Load callback, sets the activity's resume refresh flag
 */
final class SmsLoadedListener implements LoadCallback {
    final SmsActivity activity;

    SmsLoadedListener(SmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded() {
        activity.resumeRefresh = true;
    }
}
