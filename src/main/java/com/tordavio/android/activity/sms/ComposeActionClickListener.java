/*
 * Opens the contact picker through the activity on each click; the listener holds no state besides
 * the activity.
 */
package com.tordavio.android.activity.sms;

import android.view.View;

final class ComposeActionClickListener
        implements android.view.View.OnClickListener
{
    final SmsComposeActivity activity;

    ComposeActionClickListener(SmsComposeActivity smscomposeactivity)
    {
        activity = smscomposeactivity;
    }

    public void onClick(View view)
    {
        activity.startContactPicker();
    }
}
