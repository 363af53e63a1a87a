/*
 * Closes the compose screen by finishing the activity when the bound view is clicked.
 */
package com.tordavio.android.activity.sms;

import android.view.View;

final class ComposeCloseListener
        implements android.view.View.OnClickListener
{
    final SmsComposeActivity activity;

    ComposeCloseListener(SmsComposeActivity smscomposeactivity)
    {
        activity = smscomposeactivity;
    }

    public void onClick(View view)
    {
        activity.finish();
    }
}
