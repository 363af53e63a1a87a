package com.tordavio.android.activity.sms;

import android.content.DialogInterface;

/**
 * Cancel group delete listener
 */
final class GroupDeleteCancelListener implements DialogInterface.OnClickListener {
    final GroupActionClickListener parent;

    GroupDeleteCancelListener(GroupActionClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing to do, the dialog closes itself
    }
}
