/*
 * Cancel handler for the backup prompt; it only clears the shared static dialog reference, so no
 * upload starts.
 */
package com.tordavio.android.util;

import android.content.DialogInterface;

final class SyncResetListener
    implements android.content.DialogInterface.OnClickListener
{

    final SyncHandler owner;

    SyncResetListener(SyncHandler synchandler)
    {
        this.owner = synchandler;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        PhonebookSyncManager.mDialog = null;
    }
}
