/*
 * Handles OK on the empty-password alert by asking the owner to show dialog 1 again, leaving the
 * field as it is.
 */
package com.tordavio.android.activity.sms;

import android.content.DialogInterface;

/**
 * Retry listener for empty password
 */
final class SecretPasswordRetryListener implements DialogInterface.OnClickListener {
    final SecretPasswordOkListener parent;

    SecretPasswordRetryListener(SecretPasswordOkListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.parent.dialog.showDialog(1);
    }
}
