/*
 * Runs doInBackground on a shared thread pool and sends results back through a shared Handler.
 * execute moves status from PENDING to RUNNING, calls onPreExecute on the calling thread, stores
 * the params and submits the FutureTask. InternalHandler later runs onPostExecute,
 * onProgressUpdate and onCancelled. get, cancel and isCancelled delegate to the FutureTask.
 */
package com.tordavio.android.task;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class UserTask {
    private static final String TAG = "UserTask";
    private static final int CORE_POOL_SIZE = 1;
    private static final int MAXIMUM_POOL_SIZE = 10;
    private static final int KEEP_ALIVE_SECONDS = 10;
    private static final int MESSAGE_POST_RESULT = 1;
    private static final int MESSAGE_POST_PROGRESS = 2;
    private static final int MESSAGE_POST_CANCEL = 3;
    private static final BlockingQueue workQueue = new LinkedBlockingQueue(10);
    private static final ThreadFactory threadFactory = new DefaultThreadFactory();
    private static final ThreadPoolExecutor executor;
    static final  InternalHandler handler;
    private final TaskCallable worker;
    private final FutureTask future;
    private volatile Status status;

    static {
        // One core thread, at most 10, and a queue of 10. New threads start only after 10 tasks
        // are waiting, so with 10 threads busy and 10 queued, the 21st execute throws
        // RejectedExecutionException. Extra idle threads stop after 10 seconds.
        executor = new ThreadPoolExecutor(1, 10, 10L, TimeUnit.SECONDS, workQueue, threadFactory);
        // new Handler() binds to the Looper of the thread that first loads UserTask, so that
        // thread needs a Looper and runs every callback.
        handler = new InternalHandler();
    }

    public UserTask() {
        status = Status.PENDING;
        worker = new WorkerCallable(this);
        future = new TaskFuture(this, worker);
    }

    /** Lets the handler deliver a result to the private {@link #postResult(Object)}. */
    static void finish(UserTask task, Object result) {
        task.postResult(result);
    }

    private void postResult(Object result) {
        // Without WorkerCallable.call's lock, so the UI thread never waits for another task's
        // doInBackground.
        onPostExecute(result);
        // Set only after onPostExecute returns, so getStatus still reports RUNNING inside
        // onPostExecute.
        status = Status.FINISHED;
    }

    public final Object get(long timeout, TimeUnit timeunit) throws InterruptedException, ExecutionException, TimeoutException {
        return future.get(timeout, timeunit);
    }

    public abstract Object doInBackground(Object... objs);

    public void onPreExecute() {

    }

    public void onPostExecute(Object result) {

    }

    public void onProgressUpdate(Object... objs) {

    }

    public void onCancelled() {

    }

    public final boolean isCancelled() {
        return future.isCancelled();
    }

    public final boolean cancel(boolean partialCancel) {
        return future.cancel(partialCancel);
    }

    public final Object get() throws InterruptedException, ExecutionException {
        return future.get();
    }

    public final UserTask execute(Object... params) {
        // A task runs once: any status other than PENDING throws, so running again needs a new
        // instance.
        if (status != Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");

                case FINISHED:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
            }
        }
        status = Status.RUNNING;
        onPreExecute();
        // Set before submission; handing the future to the executor makes these params visible to
        // the worker thread.
        worker.params = params;
        executor.execute(future);
        return this;
    }

    public final Status getStatus() {
        return status;
    }

    protected final void publishProgress(Object... params) {
        // Code 2 matches InternalHandler's progress case, so onProgressUpdate runs on the
        // handler's thread, not the caller's.
        handler.obtainMessage(2, new TaskMessage(this, params)).sendToTarget();
    }
}
