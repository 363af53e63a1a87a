/*
 * Main-thread dispatcher that turns numeric codes from background sync and restore requests into
 * dialog and state changes on its PhonebookSyncManager. It works mostly through the static
 * PhonebookSyncManager.mDialog and syncing fields. Some codes create or replace the progress
 * dialog, some update its text or progress, some close it with a result, and two hand off to
 * startSync or startRestore. Messages that arrive while the manager is inactive are dropped.
 */
package com.tordavio.android.util;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.tordavio.android.R;
import com.tordavio.android.contact.model.SyncResult;
import com.tordavio.android.contacts.LoadType;
import com.tordavio.android.gmip.GmipConfig;
import com.tordavio.android.service.contact.PropertyDao;

import java.util.Date;

final class SyncHandler extends Handler
{

    final PhonebookSyncManager owner;

    SyncHandler(PhonebookSyncManager phonebooksyncmanager)
    {
        this.owner = phonebooksyncmanager;
    }

    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // Dropping the message here means an open dialog stays open and syncing keeps its value.
        if(!this.owner.active)
        {
            return;
        }
        switch(msg.what)
        {
        default:
            break;

        // This case and 289 end a run with a failure string: close the dialog, disconnect
        // GmipConfig, clear the static dialog and reset syncing.
        case 513:
            this.owner.closeDialog(PhonebookSyncManager.mDialog, R.string.service_sync_group_failure, 1);
            GmipConfig.disconnect();
            PhonebookSyncManager.mDialog = null;
            PhonebookSyncManager.syncing = false;
            break;

        case 289:
            this.owner.closeDialog(PhonebookSyncManager.mDialog, R.string.service_login_connect_error, 1);
            GmipConfig.disconnect();
            PhonebookSyncManager.mDialog = null;
            PhonebookSyncManager.syncing = false;
            break;

        // Shows the restore prompt with the text under the restore key and keeps the add count; OK
        // leads to cleanAndRestore through SyncCleanListener.
        case 784:
            if(PhonebookSyncManager.mDialog != null)
            {
                PhonebookSyncManager.mDialog.dismiss();
            }
            String s = msg.getData().getString("restore");
            owner.contactAdded = msg.getData().getInt("add");
            DialogUtils.showTwoButtonStringDialog(owner.context.getResources().getString(R.string.frame_sync_phonebook_restorebtn), s, R.drawable.alert_dialog_icon_question, owner.context, android.R.string.ok, android.R.string.cancel, new SyncCleanListener(this), new SyncDismissListener(this));
            break;

        // Updates an existing dialog only and makes it non-cancelable; nothing is created when
        // mDialog is null.
        case 1024: 
            String s1 = msg.getData().getString("sync");
            if(PhonebookSyncManager.mDialog != null)
            {
                PhonebookSyncManager.mDialog.setMessage(s1);
                PhonebookSyncManager.mDialog.setCancelable(false);
            }
            break;

        case 515: 
            this.owner.startRestore();
            break;

        // Starts a run: sets syncing, dismisses any showing dialog, and opens a new progress
        // dialog with the sync text.
        case 512: 
            PhonebookSyncManager.syncing = true;
            String s3 = msg.getData().getString("sync");
            if(PhonebookSyncManager.mDialog != null && PhonebookSyncManager.mDialog.isShowing())
            {
                PhonebookSyncManager.mDialog.dismiss();
            }
            PhonebookSyncManager.mDialog = DialogUtils.createProgressDialog(s3, owner.context);
            PhonebookSyncManager.mDialog.setMessage(s3);
            PhonebookSyncManager.mDialog.show();
            break;

        case 514: 
            this.owner.startSync();
            break;

        // Updates the text of an existing dialog only and leaves its cancelability as it was.
        case 290: 
        case 768: 
            String s2 = msg.getData().getString("sync");
            if(PhonebookSyncManager.mDialog != null)
            {
                PhonebookSyncManager.mDialog.setMessage(s2);
            }
            break;

        // On success, records the sync time and reports RestoreSuccess or SyncSuccess by enum
        // ordinal, depending on isRestore. It then reloads the contact caches and closes the
        // dialog with the matching string and 0 as the last argument, where the failure cases pass
        // 1.
        case 291: 
            PropertyDao propertydao = new PropertyDao(this.owner.context);
            propertydao.setProperty("tag_sync_time", new Date());
            propertydao.close();
            int k;
            if (this.owner.isRestore)
            {
                k = R.string.service_restore_success;
                if (owner.contactManager.getContacts() != null)
                {
                    // On a restore, groupAdded is overwritten with the count of loaded contacts,
                    // read before the caches are cleared below.
                    owner.groupAdded = owner.contactManager.getContacts().size();
                }
                this.owner.notifyResult(SyncResult.RestoreSuccess.ordinal());
            } else
            {
                this.owner.notifyResult(SyncResult.SyncSuccess.ordinal());
                k = R.string.service_sync_success;
            }
            owner.contactManager.clearCaches();
            owner.contactManager.loadIfNeeded(LoadType.LOAD_CONTACTS_INDEX);
            owner.contactManager.loadGroupContacts();
            this.owner.closeDialog(PhonebookSyncManager.mDialog, k, 0);
            PhonebookSyncManager.syncing = false;
            this.owner.onSyncFinished();
            break;

        // Closes the dialog with the sync-failure string, resets syncing and calls onSyncFinished,
        // without disconnecting GmipConfig.
        case 292: 
            PhonebookSyncManager phonebooksyncmanager2 = this.owner;
            ProgressDialog dialog = PhonebookSyncManager.mDialog;
            int j = R.string.service_sync_failure;
            phonebooksyncmanager2.closeDialog(dialog, j, 1);
            PhonebookSyncManager.syncing = false;
            this.owner.onSyncFinished();
            break;

        // Closes the dialog with 0 as the message id, then shows a separate dialog with the
        // restore-forbidden text.
        case 293: 
            PhonebookSyncManager phonebooksyncmanager1 = this.owner;
            ProgressDialog dialog1 = PhonebookSyncManager.mDialog;
            phonebooksyncmanager1.closeDialog(dialog1, 0, 1);
            PhonebookSyncManager.syncing = false;
            this.owner.onSyncFinished();
            DialogUtils.showMessageDialog(R.string.service_sync_failure, R.string.restore_forbidden, this.owner.context);
            break;

        // Shows the backup prompt. The add, modify and delete counts go into contactAdded,
        // deviceSMSTotal and groupAdded, and OK starts the upload through SyncUploadListener.
        case 769: 
            if(PhonebookSyncManager.mDialog != null)
            {
                PhonebookSyncManager.mDialog.dismiss();
            }
            String s5 = msg.getData().getString("sync");
            owner.contactAdded = msg.getData().getInt("add");
            owner.deviceSMSTotal = msg.getData().getInt("modify");
            owner.groupAdded = msg.getData().getInt("delete");
            DialogUtils.showTwoButtonStringDialog(owner.context.getResources().getString(R.string.frame_sync_phonebook_backupbtn), s5, R.drawable.alert_dialog_icon_question, owner.context, android.R.string.ok, android.R.string.cancel, new SyncUploadListener(this), new SyncResetListener(this));
            break;

        case 771: 
            String s6 = msg.getData().getString("sync");
            // The progress value arrives as a decimal string; a non-numeric value throws
            // NumberFormatException on the main thread.
            int i1 = Integer.parseInt(s6);
            if(PhonebookSyncManager.mDialog != null)
            {
                PhonebookSyncManager.mDialog.setProgress(i1);
                return;
            }
            break;

        // Replaces the dialog with a determinate, non-cancelable bar whose maximum is parsed from
        // the sync string. For example, a maximum of 200 followed by a progress message of 50
        // shows 50 of 200.
        case 770: 
            if(PhonebookSyncManager.mDialog != null)
            {
                PhonebookSyncManager.mDialog.dismiss();
            }
            String s7 = msg.getData().getString("sync");
            PhonebookSyncManager.mDialog = DialogUtils.createProgressDialog(owner.context.getResources().getString(R.string.frame_sync_processbar_sync_local_data), owner.context);
            PhonebookSyncManager.mDialog.setIcon(R.drawable.alert_dialog_icon_waiting);
            PhonebookSyncManager.mDialog.setMax(Integer.parseInt(s7));
            if(owner.isRestore)
            {
                PhonebookSyncManager.mDialog.setTitle(R.string.frame_sync_phonebook_restorebtn);
            } else
            {
                PhonebookSyncManager.mDialog.setTitle(R.string.frame_sync_phonebook_backupbtn);
            }
            PhonebookSyncManager.mDialog.setProgressStyle(1);
            PhonebookSyncManager.mDialog.setIndeterminate(false);
            PhonebookSyncManager.mDialog.setCancelable(false);
            PhonebookSyncManager.mDialog.show();
            break;
        }
    }
}
