/*
 * Turns registration results into messages on the login controller's handler so that
 * RegisterHandler shows the outcome: a repeated user name becomes 258, any other failure 259, and
 * success 260. RegisterClickListener2 creates it, and RegisterRunnable calls its register method
 * on a background thread.
 */
package com.tordavio.android.util;

import android.os.Message;

import com.tordavio.android.api.MmsSendCallback;
import com.tordavio.android.service.account.RegistResult;

final class RegisterCallback extends MmsSendCallback {

    @Override
    public void onFailure(int i) {
        super.onFailure(i);
        Message message = this.outer.controller.handler.obtainMessage();
        // Only the UsernameRepeat ordinal gets its own message; every other code falls back to the
        // general failure.
        if (i == RegistResult.UsernameRepeat.ordinal()) {
            message.what = 258;
        } else {
            message.what = 259;
        }
        this.outer.controller.handler.sendMessage(message);
    }

    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);
        Message message = this.outer.controller.handler.obtainMessage();
        message.what = 260;
        this.outer.controller.handler.sendMessage(message);
    }

    RegisterCallback(RegisterClickListener2 registerclicklistener2) {
        super();
        outer = registerclicklistener2;
    }

    final RegisterClickListener2 outer;
}
