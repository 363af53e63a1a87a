/*
 * Screen whose only content is a password prompt. onCreate calls showDialog, and onCreateDialog
 * builds an alert with a single text field wrapped in padding. The OK listener receives that field
 * to read the typed password, and separate listeners handle the Cancel button and cancelling with
 * Back. phoneNumber is read from the intent after showDialog.
 */
package com.tordavio.android.activity.sms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tordavio.android.R;

public class SmsSecretPasswordDialog extends Activity {
    private static final int DIALOG_PASSWORD = 1;

    Context dialogContext = null;
    String phoneNumber;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        dialogContext = this;
        showDialog(DIALOG_PASSWORD);
        phoneNumber = getIntent().getStringExtra("phoneNumber");
    }

    @Override
    protected Dialog onCreateDialog(int dialogID) {
        // The field is wrapped in a layout so that the 10-pixel side margins apply inside the
        // dialog.
        LinearLayout inputLayout = new LinearLayout(this);
        EditText passwordEdit = new EditText(this);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param.leftMargin = 10;
        param.rightMargin = 10;
        inputLayout.addView(passwordEdit, param);

        AlertDialog dialog = null;

        // Only DIALOG_PASSWORD builds a dialog; any other id returns null.
        switch (dialogID) {
            case DIALOG_PASSWORD:
                dialog = new AlertDialog.Builder(this).setTitle(dialogContext.getString(R.string.sms_group_please_input_secret_password))
                        .setView(inputLayout)
                        .setPositiveButton(R.string.ok_button, new SecretPasswordOkListener(this, passwordEdit))
                        .setNegativeButton(R.string.cancel_button, new PasswordDialogOkListener(this))
                        .setOnCancelListener(new PasswordDialogCancelListener(this))
                        .create();

                break;
        }
        return dialog;
    }
}
