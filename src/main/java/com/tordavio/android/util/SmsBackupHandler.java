/*
 * Main-thread end of the SMS backup flow, dispatching on the SmsBackup MSG_ codes. Each of the
 * four outcome codes cancels the owner's current progress dialog and shows a matching toast.
 * MSG_SHOW_RESULT opens the confirmation dialog, and any other code is ignored.
 */
package com.tordavio.android.util;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tordavio.android.R;

final class SmsBackupHandler extends Handler
{

    final SmsBackup owner;

    SmsBackupHandler(SmsBackup smsbackup)
    {
        this.owner = smsbackup;
    }

    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch(msg.what)
        {
        default:
            break;

        // The cases use the literal values of MSG_SUCCESS through MSG_SHOW_RESULT, so those
        // constants must keep the values 1 to 5.
        case 1: 
            owner.progressDialog.cancel();
            Toast.makeText(owner.context, owner.context.getString(R.string.backup_sms_success), Toast.LENGTH_SHORT).show();
            break;

        case 2: 
            owner.progressDialog.cancel();
            Toast.makeText(owner.context, owner.context.getString(R.string.backup_sms_failure), Toast.LENGTH_SHORT).show();
            break;

        case 3: 
            owner.progressDialog.cancel();
            Toast.makeText(owner.context, owner.context.getString(R.string.backup_sms_not_null), Toast.LENGTH_SHORT).show();
            break;

        case 4: 
            owner.progressDialog.cancel();
            Toast.makeText(owner.context, owner.context.getString(R.string.service_login_connect_error), Toast.LENGTH_SHORT).show();
            break;
           
        case 5:
        	owner.showConfirmDialog();
            break;
        
        }
    }
}
