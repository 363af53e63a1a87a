/*
 * Unpacks a TaskMessage on the handler's looper thread and routes it by its what code: 1 finishes
 * the task with args[0], 2 passes all args as progress, and 3 calls onCancelled. Any other code is
 * ignored.
 */
package com.tordavio.android.task;

import android.os.Handler;
import android.os.Message;

class InternalHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        TaskMessage result = (TaskMessage) msg.obj;
        switch (msg.what) {
            case 1:
                UserTask.finish(result.task, result.args[0]);
                break;
            case 2:
                result.task.onProgressUpdate(result.args);
                break;
            case 3:
                result.task.onCancelled();
                break;
        }
    }

}
