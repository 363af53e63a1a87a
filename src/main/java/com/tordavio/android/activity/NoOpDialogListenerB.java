/*
 * Second dialog button listener with an empty click, so pressing it only closes the dialog and
 * changes nothing.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

final class NoOpDialogListenerB implements DialogInterface.OnClickListener {

    final ContactActivity activity;

    NoOpDialogListenerB(ContactActivity contactactivity) {
        activity = contactactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
    }
}
