/*
 * Dialog button listener whose click does nothing, so the button only dismisses the dialog and
 * leaves the activity as it was.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {

    final ContactActivity activity;

    NoOpDialogListener(ContactActivity contactactivity) {
        activity = contactactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
    }
}
