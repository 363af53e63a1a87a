/*
 * Calls finish on the SmsSecretPasswordDialog it was built with when the dialog is cancelled.
 */
package com.tordavio.android.activity.sms;

import android.content.DialogInterface;

final class PasswordDialogCancelListener
        implements android.content.DialogInterface.OnCancelListener
{
    final SmsSecretPasswordDialog dialog;

    PasswordDialogCancelListener(SmsSecretPasswordDialog smssecretpassworddialog)
    {
        dialog = smssecretpassworddialog;
    }

    public void onCancel(DialogInterface _dialog)
    {
        dialog.finish();
    }
}
