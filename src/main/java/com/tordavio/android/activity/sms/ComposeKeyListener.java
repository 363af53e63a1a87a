/*
 * Dismisses the dialog it is attached to when key code 82 arrives.
 */
package com.tordavio.android.activity.sms;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ComposeKeyListener
        implements DialogInterface.OnKeyListener
{
    final SmsComposeActivity activity;

    ComposeKeyListener(SmsComposeActivity smscomposeactivity)
    {
        activity = smscomposeactivity;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        if (keyCode == 82)
            dialog.dismiss();
        // Returns false for every key, so the event is not consumed even when the dialog was
        // dismissed.
        return false;
    }
}
