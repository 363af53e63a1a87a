/*
 * Button handler that starts a phonebook backup. It clears the restore flag so later handler steps
 * treat the run as a backup, then runs SyncBackupTask on a new thread.
 */
package com.tordavio.android.util;

import android.content.DialogInterface;

final class SyncBackupStartListener
    implements android.content.DialogInterface.OnClickListener
{

    final PhonebookSyncManager owner;

    SyncBackupStartListener(PhonebookSyncManager phonebooksyncmanager)
    {
        this.owner = phonebooksyncmanager;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        owner.isRestore = false;
        (new Thread(new SyncBackupTask(this))).start();
    }
}
