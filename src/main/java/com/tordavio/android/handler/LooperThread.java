/*
 * Worker thread: prepares its Looper, creates the ChainHandler bound to it, wakes the waiting
 * Dispatcher constructor, then loops until quit.
 */
package com.tordavio.android.handler;

import android.os.Looper;

final class LooperThread
    extends Thread
{
    final Dispatcher owner;

    LooperThread(Dispatcher parent) {
        this.owner = parent;
    }

    @Override
    public void run() {
        Looper.prepare();
        synchronized (owner) {
            owner.queueHandler = new ChainHandler(owner);
            owner.notifyAll();
        }
        Looper.loop();
    }

}
