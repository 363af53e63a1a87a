/*
 * Confirm handler for the restore prompt. It replaces the shared static progress dialog with a
 * non-cancelable one showing the clean-all text, then asks the manager's sync task to clean and
 * restore.
 */
package com.tordavio.android.util;

import android.content.DialogInterface;

import com.tordavio.android.R;

final class SyncCleanListener
    implements android.content.DialogInterface.OnClickListener
{

    final SyncHandler owner;

    SyncCleanListener(SyncHandler synchandler)
    {
        this.owner = synchandler;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        PhonebookSyncManager.mDialog = null;
        PhonebookSyncManager.mDialog = DialogUtils.createProgressDialog(owner.owner.context.getResources().getString(R.string.frame_sync_all_clean), owner.owner.context);
        PhonebookSyncManager.mDialog.setCancelable(false);
        PhonebookSyncManager.mDialog.show();
        owner.owner.mSyncTask.cleanAndRestore();
    }
}
