/*
 * Reloads the conversation through activity.startBackgroundLoad when the observed content changes.
 */
package com.tordavio.android.activity.sms;

import android.database.ContentObserver;
import android.os.Handler;

import com.tordavio.android.contacts.SmsHelper;

import java.util.concurrent.RejectedExecutionException;

public class ComposeContentObserver
        extends ContentObserver
{
    final SmsComposeActivity activity;

    public ComposeContentObserver(SmsComposeActivity smscomposeactivity, Handler handler)
    {
        super(handler);
        activity = smscomposeactivity;
    }

    public void onChange(boolean flag)
    {
        super.onChange(flag);
        try
        {
            // Skips the reload while SmsHelper reports a send in progress, while other than
            // exactly one compose screen is active, or before the detail list exists. A rejected
            // background task is only logged.
            if (!SmsHelper.sending && SmsComposeActivity.activeInstanceCount == 1 && activity.detailListView != null)
            {
                activity.startBackgroundLoad();
                return;
            }
        }
        catch (RejectedExecutionException _ex)
        {
            _ex.printStackTrace();
        }
    }
}
