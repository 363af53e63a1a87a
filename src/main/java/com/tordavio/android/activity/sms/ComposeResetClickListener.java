/*
 * Drops the attached image and returns the screen from MMS mode to plain mode when the bound view
 * is clicked.
 */
package com.tordavio.android.activity.sms;

import android.view.View;

final class ComposeResetClickListener
        implements android.view.View.OnClickListener
{
    final SmsComposeActivity activity;

    ComposeResetClickListener(SmsComposeActivity smscomposeactivity)
    {
        activity = smscomposeactivity;
    }

    public void onClick(View view)
    {
        activity.setAttachmentBitmap(null, false);
        activity.setMmsMode(false);
    }
}
