package com.tordavio.android.handler;

public class Dispatcher {

    private final Object lock = new Object();
    TaskHandler directHandler;
    TaskHandler queueHandler;

    /**
     * Must run on a thread with a Looper, since DirectHandler binds to it. Blocks until
     * LooperThread has published queueHandler.
     */
    public Dispatcher() {
        directHandler = new DirectHandler(this);
        new LooperThread(this).start();
        synchronized (this) {
            // Checked under the monitor so a notifyAll sent before wait() is not missed.
            if (queueHandler == null) {
                try {
                    wait();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Quits the automatically started Looper, causing the thread to finish.
     */
    public final void quit2() {
        synchronized (lock) {
            queueHandler.getLooper().quit();
        }
    }

    /**
     * Removes a pending job that has not started yet.
     * 
     * @param jobId
     *            unique job id
     */
    public final void cancel(final int jobId) {
        synchronized (lock) {
            queueHandler.removeMessages(jobId);
        }
    }

    /**
     * Posts a new task to be handled asynchronously on the worker thread.
     * 
     * @param task
     *            job to be performed. {@link Task#run()} is called
     *            from dedicated thread.
     * @param jobId
     *            any predetermined unique identifier in order to be able to
     *            cancel it later. Reusing the same makes useless any previous
     *            already posted but not-yet-started job set using that unique
     *            identifier.
     */
    public final void post(final Task task, final int jobId) {
        // Dropping the pending job first makes the newest post for a jobId win. A job already
        // running is not stopped.
        cancel(jobId);
        synchronized (lock) {
            queueHandler.enqueue(task, jobId);
        }
    }
}
