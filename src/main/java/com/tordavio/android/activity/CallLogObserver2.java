/*
 * Watches for content changes and reloads the call log detail screen, but only while that activity
 * is visible.
 */
package com.tordavio.android.activity;

import android.database.ContentObserver;
import android.os.Handler;

import java.util.concurrent.RejectedExecutionException;

public class CallLogObserver2 extends ContentObserver {

    final CallLogDetailActivity activity;

    public CallLogObserver2(CallLogDetailActivity callLogDetailActivity,
            Handler handler) {
        // The handler decides which thread onChange runs on.
        super(handler);
        activity = callLogDetailActivity;
    }

    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // A rejected reload is printed instead of escaping the observer callback.
        try {
            if (activity.visible)
                activity.loadData();
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
        }
    }
}
