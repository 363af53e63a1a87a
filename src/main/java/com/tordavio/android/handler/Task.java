package com.tordavio.android.handler;

/**
 * 
 * Unit of work posted to a Dispatcher: run() is called on the dispatcher's
 * worker thread, then execute() on the thread that created the Dispatcher.
 * 
 */
public class Task
    extends Thread
{

    public void onStart()
    {
    }

    /**
     * on the thread that created the Dispatcher
     */
    public void execute()
    {
    }

    /**
     * Dispatcher calls this directly on its looper thread; the Thread itself is never started
     * there.
     */
    @Override
    public void run()
    {
    }
}
