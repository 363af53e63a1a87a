/*
 * On the OK button, dismisses the dialog and then calls finish on the SmsSecretPasswordDialog it
 * was built with, the same end the cancel listener reaches.
 */
package com.tordavio.android.activity.sms;

import android.content.DialogInterface;

final class PasswordDialogOkListener
        implements android.content.DialogInterface.OnClickListener
{
    final SmsSecretPasswordDialog dialog;

    PasswordDialogOkListener(SmsSecretPasswordDialog smssecretpassworddialog)
    {
        dialog = smssecretpassworddialog;
    }

    public void onClick(DialogInterface _dialog, int _which)
    {
        _dialog.dismiss();
        dialog.finish();
    }
}
