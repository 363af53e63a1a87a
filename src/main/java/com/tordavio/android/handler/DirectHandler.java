/*
 * Finishes each task by calling execute() on the Looper of the thread that built the Dispatcher.
 */
package com.tordavio.android.handler;

final class DirectHandler
    extends TaskHandler
{
    final Dispatcher owner;

    DirectHandler(Dispatcher parent) {
        super(parent);
        owner = parent;
    }

    @Override
    void dispatch(Task task, int what) {
        task.execute();
    }

}
