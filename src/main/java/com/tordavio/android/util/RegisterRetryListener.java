/*
 * The second button of the registration-success dialog, which RegisterHandler shows for message
 * 260, calls the controller's storeSettings instead of logging in.
 */
package com.tordavio.android.util;

import android.content.DialogInterface;

final class RegisterRetryListener implements android.content.DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        handler.controller.storeSettings();
    }

    RegisterRetryListener(RegisterHandler registerhandler) {
        super();
        handler = registerhandler;
    }

    final RegisterHandler handler;
}
