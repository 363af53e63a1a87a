/*
 * Runs the task's doInBackground at a lowered priority, holding the UserTask class lock so that no
 * two tasks' doInBackground calls overlap.
 */
package com.tordavio.android.task;

final class WorkerCallable extends TaskCallable {
    final UserTask task;

    WorkerCallable(UserTask task) {
        this.task = task;
    }

    @Override
    public Object call() {
        android.os.Process.setThreadPriority(10);
        synchronized (UserTask.class) {
            return task.doInBackground(params);

        }
    }
}
