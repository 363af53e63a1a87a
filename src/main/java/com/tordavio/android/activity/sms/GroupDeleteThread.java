/*
 * Clears a group's messages off the UI thread. The secret group is cleared through ContactService;
 * for other groups rows are deleted from the conversations URI and the conversation list is
 * reloaded. The long-click listener's locked flag decides whether locked messages go as well, and
 * the progress dialog is cancelled at the end.
 */
package com.tordavio.android.activity.sms;

import android.app.ProgressDialog;

import com.tordavio.android.contacts.SmsHelper;
import com.tordavio.android.service.contact.ContactService;

/**
 * Group delete background task
 */
final class GroupDeleteThread extends Thread {
    final GroupDeleteConfirmListener parent;
    final ProgressDialog progressDialog;

    GroupDeleteThread(GroupDeleteConfirmListener parent,
                      ProgressDialog progressDialog) {
        this.parent = parent;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        super.run();
        ContactService service;
        if (ContactService.isSecretGroup(parent.parent.groupIndex)) {
            service = new ContactService(parent.parent.parent.activity.context);
            service.deleteGroupMessages(parent.parent.groupIndex,
                    parent.parent.parent.locked);
            service.close();
        } else {
            // The only condition built is the locked filter, and when the user ticked the locked
            // option the where string stays empty.
            String where = "";
            if (!parent.parent.parent.locked) {
                where = " locked = 0";
            }
            parent.parent.parent.activity.context.getContentResolver().delete(
                    SmsHelper.CONVERSATIONS_URI, where, null);
            parent.parent.parent.activity.smsController
                    .loadConversations(parent.parent.parent.activity.queryHandler);
        }
        progressDialog.cancel();
    }
}
