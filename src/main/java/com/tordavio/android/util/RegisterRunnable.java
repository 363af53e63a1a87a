/*
 * Body of the background thread that RegisterClickListener2 starts: it registers
 * controller.credentials through the callback, reading the credentials when the thread runs, not
 * when the runnable is built.
 */
package com.tordavio.android.util;

import com.tordavio.android.api.MmsSendCallback;

final class RegisterRunnable implements Runnable {

    @Override
    public void run() {
        callback.register(outer.controller.credentials);
    }

    RegisterRunnable(RegisterClickListener2 registerclicklistener2, MmsSendCallback mmssendcallback) {
        super();
        outer = registerclicklistener2;
        callback = mmssendcallback;
    }

    final RegisterClickListener2 outer;
    final MmsSendCallback callback;
}
