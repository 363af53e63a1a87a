/*
 * Cancelling the login progress dialog, which RegisterHandler attaches for message 261, asks the
 * login controller to cancel the login.
 */
package com.tordavio.android.util;

import android.content.DialogInterface;

final class LoginCancelListener implements DialogInterface.OnCancelListener {
    final RegisterHandler handler;

    LoginCancelListener(RegisterHandler registerHandler) {
        this.handler = registerHandler;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.handler.controller.cancelLogin();
    }
}
