/*
 * The OK button of the registration-success dialog starts a login with attemptLogin and sets
 * logoutAfterLogin on the controller once that call returns.
 */
package com.tordavio.android.util;

import android.content.DialogInterface;

final class RegisterOkListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        handler.controller.attemptLogin();
        handler.controller.logoutAfterLogin = true;
    }

    RegisterOkListener(RegisterHandler registerhandler) {
        super();
        handler = registerhandler;
    }

    final RegisterHandler handler;
}
