package com.tordavio.android.task;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Runs a task's worker and hands the outcome to the shared handler: 1 result, 3 cancel.
 */
final class TaskFuture extends FutureTask {
    final UserTask task;

    TaskFuture(UserTask task, TaskCallable worker) {
        super(worker);
        this.task = task;
    }

    @Override
    protected void done() {
        Object result;
        try {
            result = get();
        } catch (InterruptedException e) {
            return;
        } catch (ExecutionException e) {
            throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
        } catch (CancellationException e) {
            UserTask.handler.obtainMessage(3, new TaskMessage(task)).sendToTarget();
            return;
        }
        // Wrapped, so an Object[] result is not spread over the varargs.
        UserTask.handler.obtainMessage(1, new TaskMessage(task, new Object[] { result })).sendToTarget();
    }
}
