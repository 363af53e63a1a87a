/*
 * Runs the backup task's start on its own thread so the calling activity's thread is not blocked
 * while it works.
 */
package com.tordavio.android.activity;

import com.tordavio.android.api.SoftwareBackup;

final class ServiceTaskThread extends Thread {

    final ServiceActivity activity;
    final SoftwareBackup task;

    ServiceTaskThread(ServiceActivity serviceActivity, SoftwareBackup task2) {
        activity = serviceActivity;
        task = task2;
    }

    @Override
    public void run() {
        task.start();
    }

}
