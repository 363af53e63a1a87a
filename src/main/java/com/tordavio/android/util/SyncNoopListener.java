/*
 * Button handler that keeps its PhonebookSyncManager; its click does nothing, so the dialog just
 * closes.
 */
package com.tordavio.android.util;

import android.content.DialogInterface;

final class SyncNoopListener
    implements android.content.DialogInterface.OnClickListener
{

    final PhonebookSyncManager owner;

    SyncNoopListener(PhonebookSyncManager phonebooksyncmanager)
    {
        this.owner = phonebooksyncmanager;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
