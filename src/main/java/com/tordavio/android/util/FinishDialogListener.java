/*
 * Closes the given activity when any dialog button is pressed, and does nothing when the activity
 * is null.
 */
package com.tordavio.android.util;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishDialogListener implements DialogInterface.OnClickListener {

    final Activity activity;

    FinishDialogListener(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        if (this.activity != null) {
            this.activity.finish();
        }
    }
}
