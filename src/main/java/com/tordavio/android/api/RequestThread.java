/*
 * Thread that sends its job's code and detail through an UploadCallback that links back to this
 * thread.
 */
package com.tordavio.android.api;

final class RequestThread extends Thread {
    final ConnectRequest job;

    RequestThread(ConnectRequest request) {
        job = request;
    }

    @Override
    public void run() {
        super.run();

        new UploadCallback(this, job.context).sendUploadRequest(job.code, job.detail);
    }
}
