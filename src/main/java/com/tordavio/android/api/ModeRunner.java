/*
 * Thread that runs one ConnectRequest step chosen by its mode: 0 calls startConnect, 1 calls
 * startUpdate, and any other value calls startSubmit.
 */
package com.tordavio.android.api;

final class ModeRunner extends Thread {
    final ConnectRequest job;
    ModeRunner(ConnectRequest connectRequest) {
        job = connectRequest;
    }

    @Override
    public void run() {
        if (job.mode == 0) {
            job.startConnect();
        } else if  (job.mode == 1) {
            job.startUpdate();
        } else {
            job.startSubmit();
        }
    }
}
