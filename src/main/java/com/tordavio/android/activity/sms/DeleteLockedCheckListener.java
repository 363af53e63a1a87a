/*
 * Copies the delete dialog's single checkbox into the activity's clearPending flag, which
 * DeleteThreadsTask reads to decide whether locked messages are deleted too.
 */
package com.tordavio.android.activity.sms;

import android.content.DialogInterface;

/**
 * Delete locked items check listener
 */
final class DeleteLockedCheckListener implements DialogInterface.OnMultiChoiceClickListener {
    final SmsSelectionActionListener parent;

    DeleteLockedCheckListener(SmsSelectionActionListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        parent.activity.clearPending = isChecked;
    }
}
