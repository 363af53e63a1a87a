/*
 * Opens the attachment menu through activity.showAttachmentMenu on each click of the bound view.
 */
package com.tordavio.android.activity.sms;

import android.view.View;

final class ComposeHelperClickListener
        implements android.view.View.OnClickListener
{
    final SmsComposeActivity activity;

    ComposeHelperClickListener(SmsComposeActivity smscomposeactivity)
    {
        activity = smscomposeactivity;
    }

    public void onClick(View view)
    {
        activity.showAttachmentMenu();
    }
}
