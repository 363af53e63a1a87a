/*
 * Leaves the editor from a dialog: if actionType is 1 it becomes 2 and needsReload is set;
 * otherwise both stay as they are. The activity finishes in every case.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {

    final ContactActivity activity;

    ExitDialogListener(ContactActivity contactactivity) {
        activity = contactactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        if (ContactActivity.actionType == 1) {
            ContactActivity.actionType = 2;
            ContactActivity.needsReload = true;
        }
        activity.finish();
    }
}
