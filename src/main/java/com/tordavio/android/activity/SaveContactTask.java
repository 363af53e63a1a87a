/*
 * Saves the activity's backupContact along a path chosen by the static ContactActivity.actionType:
 * 0 and 1 each have their own branch, and any other value returns false. doInBackground does the
 * DAO and sync work, and onPostExecute hands the Boolean to handleSaveResult. That method closes
 * the save dialog, shows a toast, and on success posts FinishAfterSaveRunnable one second later.
 */
package com.tordavio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.tordavio.android.R;
import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.service.contact.ContactDao;
import com.tordavio.android.task.UserTask;

final class SaveContactTask extends UserTask {
    final ContactActivity activity;
    /**
     * When true, the contact also goes through a server sync or upload call before the local
     * update.
     */
    final boolean updateMode;

    SaveContactTask(ContactActivity contactActivity, boolean isUpdate) {
        super();
        activity = contactActivity;
        updateMode = isUpdate;
    }

    public Boolean doInBackground(Object... aobj) {
        Boolean flag = false;
        // For actionType 0, a contact already stored under its cloud id takes the stored revision
        // and is updated; any other contact goes through dataManager.toSyncValues.
        if (ContactActivity.actionType == 0) {
            ContactsListActivity.listMode = 0;
            if (updateMode) {
                ContactActivity.syncContactFromServer(activity, activity.backupContact);
            }
            // A cloud id of -1 skips the stored-copy lookup entirely.
            if (activity.backupContact.getCloudId() != -1L) {
                ContactDao contactDao = new ContactDao(activity.context);
                Contact contact = contactDao.getContactByContactId(activity.backupContact.getCloudId());
                contactDao.close();
                if (contact != null) {
                    activity.backupContact.setRevision(contact.getRevision());
                    return ContactActivity.updateContactWrapper(activity, activity.backupContact);
                }
            }
            flag = activity.dataManager.toSyncValues(activity.backupContact);
        } else if (ContactActivity.actionType == 1) {
            ContactsListActivity.listMode = 1;
            ContactDao contactDao = new ContactDao(activity.context);
            // Here the stored copy is looked up by the contact's revision through
            // getContactByAbId, not by cloud id.
            Contact contact = contactDao.getContactByAbId(activity.backupContact.getRevision());
            contactDao.close();
            if (updateMode) {
                // With no stored copy, or one whose flags are 2, the contact is synced from the
                // server; otherwise it takes the stored cloud id and is uploaded. It is then
                // updated locally in all three cases.
                if (contact == null) {
                    ContactActivity.syncContactFromServer(activity, activity.backupContact);
                    flag = ContactActivity.updateContactWrapper(activity, activity.backupContact);
                } else if (contact.getFlags() == 2) {
                    ContactActivity.syncContactFromServer(activity, activity.backupContact);
                    flag = ContactActivity.updateContactWrapper(activity, activity.backupContact);
                } else {
                    activity.backupContact.setCloudId(contact.getCloudId());
                    ContactActivity.uploadContactToServer(activity, activity.backupContact);
                    flag = ContactActivity.updateContactWrapper(activity, activity.backupContact);
                }
            } else {
                ContactDao contactDao1 = new ContactDao(activity.context);
                // Without updateMode, restoreContact runs only when a stored copy exists and
                // either its flags are 0 or no backup record exists for the revision;
                // hasBackupRecord is queried only when flags are not 0.
                if (contact != null
                        && (contact.getFlags() == 0 || !contactDao1.hasBackupRecord(activity.backupContact
                        .getRevision()))) {
                    contactDao1.restoreContact(activity.backupContact.getRevision());
                }
                contactDao1.close();
                flag = ContactActivity.updateContactWrapper(activity, activity.backupContact);
            }
        }
        return flag;
    }

    public void handleSaveResult(Boolean result) {
        super.onPostExecute(result);
        // The save dialog is cancelled before the outcome is shown, on success and failure alike.
        activity.saveDialog.cancel();
        if (result.booleanValue()) {
            if (ContactActivity.actionType == 0) {
                Toast.makeText(activity.context, R.string.save_success, Toast.LENGTH_SHORT).show();
            } else if (ContactActivity.actionType == 1) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("edit", "1");
                intent.putExtras(bundle);
                Toast.makeText(activity.context, R.string.update_success, Toast.LENGTH_SHORT).show();
            }
            Handler handler = new Handler();
            // After 1000 ms FinishAfterSaveRunnable finishes the activity with result 18; on
            // failure the activity stays open.
            handler.postDelayed(new FinishAfterSaveRunnable(this), 1000L);
        } else {
            Toast.makeText(activity.context, R.string.frame_sync_message_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Casts the result to Boolean, so a result of any other type throws ClassCastException.
     */
    public void onPostExecute(Object obj) {
        handleSaveResult((Boolean) obj);
    }
}
