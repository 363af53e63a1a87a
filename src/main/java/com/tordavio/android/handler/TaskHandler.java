/*
 * Base for both dispatch stages: enqueue wraps a task in a Message whose what is the job id, and
 * handleMessage passes it to dispatch, printing any Exception rather than rethrowing.
 */
package com.tordavio.android.handler;

import android.os.Handler;
import android.os.Message;

abstract class TaskHandler extends Handler {
    final Dispatcher owner;

    TaskHandler(Dispatcher parent) {
        // Handler's no-argument constructor binds to the calling thread's Looper, fixing which
        // thread dispatch runs on.
        super();
        owner = parent;
    }

    final public void enqueue(Task task, int what) {
        this.sendMessage(this.obtainMessage(what, task));
    }

    final public void handleMessage(Message msg) {
        final Task task = (Task) msg.obj;
        try {
            dispatch(task, msg.what);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    abstract void dispatch(final Task task, int what);

}
