/*
 * Reacts to change notifications by posting the activity's updateRunnable to its handler, so the
 * update runs on that handler's thread and not on the notifier's.
 */
package com.tordavio.android.activity.sms;

import com.tordavio.android.service.contact.ChangeNotifier;

public class ComposeDataListener
        extends ChangeNotifier
{
    final SmsComposeActivity activity;

    public ComposeDataListener(SmsComposeActivity smscomposeactivity)
    {
        activity = smscomposeactivity;
    }

    public void onChange(boolean flag)
    {
        activity.handler.post(activity.updateRunnable);
    }
}
