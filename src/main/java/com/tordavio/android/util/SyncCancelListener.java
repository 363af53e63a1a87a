/*
 * Cancel-button handler that keeps its PhonebookSyncManager; its click does nothing and leaves the
 * manager's state untouched.
 */
package com.tordavio.android.util;

import android.content.DialogInterface;

final class SyncCancelListener
    implements android.content.DialogInterface.OnClickListener
{

    final PhonebookSyncManager owner;

    SyncCancelListener(PhonebookSyncManager phonebooksyncmanager)
    {
        this.owner = phonebooksyncmanager;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
