/*
 * Cancelling the registration progress dialog, which is attached for message 257, calls the same
 * cancelLogin as the login dialog's cancel listener.
 */
package com.tordavio.android.util;

import android.content.DialogInterface;

final class RegisterCancelListener implements android.content.DialogInterface.OnCancelListener {

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        handler.controller.cancelLogin();
    }

    RegisterCancelListener(RegisterHandler registerhandler) {
        super();
        handler = registerhandler;
    }

    final RegisterHandler handler;
}
