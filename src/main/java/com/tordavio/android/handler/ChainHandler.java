/*
 * Worker-thread stage: runs a task's run(), then queues the same task and id on the dispatcher's
 * directHandler.
 */
package com.tordavio.android.handler;

final class ChainHandler
    extends TaskHandler
{
    final Dispatcher owner;

    ChainHandler(Dispatcher parent) {
        super(parent);
        owner = parent;
    }

    @Override
    void dispatch(Task task, int what) {
        task.run();
        owner.directHandler.enqueue(task, what);
    }

}
