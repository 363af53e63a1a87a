/*
 * Asks for confirmation before leaving the contact editor: a click shows an alert dialog whose OK
 * button goes to ConfirmCancelListener and whose back button goes to BackButtonListener.
 */
package com.tordavio.android.activity;

import android.app.AlertDialog;
import android.view.View;

import com.tordavio.android.R;

class CancelConfirmClickListener implements View.OnClickListener {
    final ContactActivity activity;

    CancelConfirmClickListener(ContactActivity contactactivity) {
        activity = contactactivity;
    }

    public void onClick(View view) {
        // The dialog is built on the activity's context field, so that field has to be set before
        // any click arrives.
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity.context);
        dialog.setIcon(R.drawable.alert_dialog_icon)
                .setTitle(R.string.contact_edit_attention)
                .setMessage(R.string.contact_edit_cancel)
                .setPositiveButton(R.string.ok_button, new ConfirmCancelListener(this))
                .setNegativeButton(R.string.back_button, new BackButtonListener(this))
                .show();
    }
}
