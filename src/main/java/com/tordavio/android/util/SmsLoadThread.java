/*
 * Background thread that loads the SMS list off the UI thread, stores it on the owner, and then
 * posts MSG_SHOW_RESULT so the handler can show the count.
 */
package com.tordavio.android.util;

import android.os.Message;

final class SmsLoadThread extends Thread
{

    final SmsBackup owner;

    SmsLoadThread(SmsBackup smsbackup)
    {
        owner = smsbackup;
    }

    public void run()
    {
        owner.smsList = owner.loadSmsList();
        Message msg = owner.handler.obtainMessage();
        msg.what = com.tordavio.android.util.SmsBackup.MSG_SHOW_RESULT;
        owner.handler.sendMessage(msg);
    }
}
