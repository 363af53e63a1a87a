/*
 * Reacts to any data change, ignoring selfChange, by posting the activity's reload runnable to its
 * handler so it runs later on the handler's thread.
 */
package com.tordavio.android.activity.sms;

import com.tordavio.android.service.contact.ChangeNotifier;

/**
 * Data observer, posts reload runnable on data change
 */
public class SmsDataObserver extends ChangeNotifier {
    final SmsActivity activity;

    public SmsDataObserver(SmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        activity.handler.post(activity.reloadRunnable);
    }
}
