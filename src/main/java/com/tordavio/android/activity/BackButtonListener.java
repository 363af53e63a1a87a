/*
 * Back button of the cancel-confirmation dialog; the click does nothing, so the dialog closes and
 * editing goes on.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

final class BackButtonListener implements DialogInterface.OnClickListener {
    final CancelConfirmClickListener parent;

    BackButtonListener(CancelConfirmClickListener listener) {
        parent = listener;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
