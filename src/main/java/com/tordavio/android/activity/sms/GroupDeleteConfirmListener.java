/*
 * After the group delete is confirmed, shows a progress dialog with the message the long-click
 * listener chose for that group and starts a GroupDeleteThread, which cancels the dialog when it
 * is done.
 */
package com.tordavio.android.activity.sms;

import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * Confirm group delete listener
 */
final class GroupDeleteConfirmListener implements DialogInterface.OnClickListener {
    final GroupActionClickListener parent;

    GroupDeleteConfirmListener(GroupActionClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ProgressDialog progressDialog = new ProgressDialog(parent.parent.activity.context);
        progressDialog.setMessage(parent.parent.clearingMessage);
        progressDialog.show();
        new GroupDeleteThread(this, progressDialog).start();
    }
}
