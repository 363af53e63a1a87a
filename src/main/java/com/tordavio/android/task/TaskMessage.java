/*
 * Pairs a task with the argument array a handler message carries.
 */
package com.tordavio.android.task;

class TaskMessage {
    final UserTask task;
    final Object[] args;

    TaskMessage(UserTask userTask, Object... args) {
        task = userTask;
        this.args = args;
    }
}
