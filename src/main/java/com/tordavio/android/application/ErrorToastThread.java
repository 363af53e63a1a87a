/*
 * Shows the crash message as a long toast from a thread of its own, using the context stored in
 * CrashHandler.
 */
package com.tordavio.android.application;

import android.os.Looper;
import android.widget.Toast;

final class ErrorToastThread extends Thread {

    final CrashHandler crashHandler;

    final String         message;

    ErrorToastThread(CrashHandler crashhandler, String message123) {
        super();
        crashHandler = crashhandler;
        this.message = message123;
    }

    @Override
    public void run() {
        // A toast needs a Looper on its thread, and loop() keeps this thread running until the
        // process is killed.
        Looper.prepare();
        Toast.makeText(crashHandler.context, "Application Error:" + this.message, Toast.LENGTH_LONG).show();
        Looper.loop();
    }
}
