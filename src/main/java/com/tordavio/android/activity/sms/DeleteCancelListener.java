package com.tordavio.android.activity.sms;

import android.content.DialogInterface;

/**
 * Cancel delete when clicking cancel in delete dialog
 */
final class DeleteCancelListener implements DialogInterface.OnClickListener {
    final SmsSelectionActionListener parent;

    DeleteCancelListener(SmsSelectionActionListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing to do, the dialog closes itself
    }
}
