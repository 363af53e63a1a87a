/*
 * Handles OK on the wrong-password alert: empties the password field held by
 * SecretPasswordOkListener, then asks the owner to show dialog 1 again.
 */
package com.tordavio.android.activity.sms;

import android.content.DialogInterface;

/**
 * Reset listener when password is wrong
 */
final class SecretPasswordResetListener implements DialogInterface.OnClickListener {
    final SecretPasswordOkListener parent;

    SecretPasswordResetListener(SecretPasswordOkListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.parent.passwordField.setText("");
        this.parent.dialog.showDialog(1);
    }
}
