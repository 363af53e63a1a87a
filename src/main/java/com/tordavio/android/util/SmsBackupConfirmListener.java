/*
 * Confirm-button handler that starts uploading the loaded SMS list. It replaces the owner's
 * progress dialog with a new one, then starts a SmsBackupCallback bound to the owner's handler,
 * and that handler later cancels the dialog.
 */
package com.tordavio.android.util;

import android.content.DialogInterface;

import com.tordavio.android.R;

final class SmsBackupConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    final SmsBackup owner;

    SmsBackupConfirmListener(SmsBackup smsbackup)
    {
        this.owner = smsbackup;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        owner.progressDialog = null;
        owner.progressDialog = DialogUtils.createProgressDialog(owner.context.getString(R.string.backup_sms_message), owner.context);
        owner.progressDialog.show();
        SmsBackupCallback callback = new SmsBackupCallback(this,owner.context,owner.handler);
        callback.startBackup(owner.smsList);
    }
}
