/*
 * Runs when leaving the editor is confirmed: ContactActivity.actionType 1 becomes 2, any other
 * value stays, and the activity finishes either way.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

final class ConfirmCancelListener implements DialogInterface.OnClickListener {
    final CancelConfirmClickListener parent;

    ConfirmCancelListener(CancelConfirmClickListener listener) {
        parent = listener;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (ContactActivity.actionType == 1) {
            ContactActivity.actionType = 2;
        }
        parent.activity.finish();
    }
}
