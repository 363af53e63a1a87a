package com.tordavio.android.contacts;

import android.database.Cursor;

import com.tordavio.android.handler.Task;

abstract class LoaderTask extends Task {

    final ContactManager loader;
    /**
     * With 3, a failing load runs at most four times before STATE_DONE.
     */
    protected int retries = 3;
    protected LoadType type;
    protected boolean failed;

    /**
     * Creates new LoaderTask
     *
     * @param type   task type
     */
    public LoaderTask(ContactManager loader, LoadType type) {
        super();
        this.loader = loader;
        this.type = type;
    }

    /**
     * Throws a LoaderException if cursor is null
     *
     * @throws LoaderException
     */
    protected Cursor checkCursor(Cursor cursor) throws LoaderException {

        if (cursor == null)
            throw new LoaderException(this, "cursor is null");

        return cursor;

    }

    /**
     * Load data
     */
    public abstract void load();

    @Override
    public void onStart() {
        this.loader.notifyLoadListeners(this.type, LoadListener.STATE_IDLE);
    }

    @Override
    public void execute() {

        // Determine if operation should be retried
        --this.retries;

        // Retries drop on every execute; STATE_DONE follows success, or the last failed attempt.
        if (this.failed && this.retries >= 0) {
            loader.dispatchTask(this, this.type);
        } else {
            this.loader.notifyLoadListeners(this.type, LoadListener.STATE_DONE);
        }


    }

    @Override
    public void run() {
        // Reset so each attempt is judged alone; any exception marks it failed.
        this.failed = false;
        try {
            load();
        } catch (final Exception e) {
            this.failed = true;
            e.printStackTrace();
        }
    }


}
