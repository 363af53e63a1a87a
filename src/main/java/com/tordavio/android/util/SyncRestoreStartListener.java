/*
 * Button handler that starts a phonebook restore. It sets the restore flag, which the handler
 * reads for titles and result codes, then runs SyncRestoreTask on a new thread.
 */
package com.tordavio.android.util;

import android.content.DialogInterface;

final class SyncRestoreStartListener
    implements android.content.DialogInterface.OnClickListener
{

    final PhonebookSyncManager owner;

    SyncRestoreStartListener(PhonebookSyncManager phonebooksyncmanager)
    {
        this.owner = phonebooksyncmanager;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        owner.isRestore = true;
        (new Thread(new SyncRestoreTask(this))).start();
    }
}
