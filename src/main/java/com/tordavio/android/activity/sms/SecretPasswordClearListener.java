/*
 * After a wrong secret-space password, the alert's OK button empties the activity's password field
 * so the user can type it again.
 */
package com.tordavio.android.activity.sms;

import android.content.DialogInterface;

/**
 * Click listener to clear password in secret password input
 */
final class SecretPasswordClearListener implements DialogInterface.OnClickListener {
    final SecretPasswordSubmitListener parent;

    SecretPasswordClearListener(SecretPasswordSubmitListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.passwordInput.setText("");
    }
}
