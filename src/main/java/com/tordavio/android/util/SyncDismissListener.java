/*
 * Cancel handler for the restore prompt; it only clears the shared static dialog reference, so
 * later handler cases find no dialog.
 */
package com.tordavio.android.util;

import android.content.DialogInterface;

final class SyncDismissListener
    implements android.content.DialogInterface.OnClickListener
{

    final SyncHandler owner;

    SyncDismissListener(SyncHandler synchandler)
    {
        this.owner = synchandler;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        PhonebookSyncManager.mDialog = null;
    }
}
