/*
 * Dialog button listener that does nothing, so pressing its button only closes the dialog.
 */
package com.tordavio.android.activity.sms;

import android.content.DialogInterface;

final class ComposeNoOpDialogListener
        implements android.content.DialogInterface.OnClickListener
{
    final SmsComposeActivity activity;

    ComposeNoOpDialogListener(SmsComposeActivity smscomposeactivity)
    {
        activity = smscomposeactivity;
    }

    public void onClick(DialogInterface _dialog, int _which)
    {
    }
}
