/*
 * Cancel-button handler for the SMS backup confirmation; its click does nothing, so no backup
 * request is made.
 */
package com.tordavio.android.util;

import android.content.DialogInterface;

final class SmsBackupCancelListener
    implements android.content.DialogInterface.OnClickListener
{

    final SmsBackup owner;

    SmsBackupCancelListener(SmsBackup smsbackup)
    {
        this.owner = smsbackup;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
