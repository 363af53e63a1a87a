/*
 * Confirm handler for the backup prompt. It puts a non-cancelable upload progress dialog into the
 * shared static field and shows it before SyncUploadThread starts the upload off the main thread.
 */
package com.tordavio.android.util;

import android.content.DialogInterface;

import com.tordavio.android.R;

final class SyncUploadListener
    implements android.content.DialogInterface.OnClickListener
{

    final SyncHandler owner;

    SyncUploadListener(SyncHandler synchandler)
    {
        this.owner = synchandler;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        PhonebookSyncManager.mDialog = null;
        PhonebookSyncManager.mDialog = DialogUtils.createProgressDialog(owner.owner.context.getString(R.string.service_sync_upload), owner.owner.context);
        PhonebookSyncManager.mDialog.setCancelable(false);
        PhonebookSyncManager.mDialog.show();
        (new SyncUploadThread(this)).start();
    }
}
