package com.tordavio.android.contacts;

public class LoaderException extends Exception {

    /**
     * The task whose load failed; run() catches this like any exception.
     */
    final LoaderTask task;

    public LoaderException(LoaderTask task, String message) {
        super(message);
        this.task = task;
    }

}
