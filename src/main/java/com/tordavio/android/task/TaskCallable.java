package com.tordavio.android.task;

import java.util.concurrent.Callable;

/**
 * A {@link java.util.concurrent.Callable} that holds the parameters for
 * {@link com.tordavio.android.task.UserTask#doInBackground(Object...)}.
 */
abstract class TaskCallable implements Callable {
    /**
     * Parameters passed in.
     */
    Object params[];

}
