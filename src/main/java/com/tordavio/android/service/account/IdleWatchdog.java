/*
 * Background thread that polls every five seconds while list requests are counted. Once more than
 * 15 seconds pass since the latest acquireListRequest, it disconnects the active list request and
 * clears the count and thread slot, so the next acquire starts a new watchdog.
 */
package com.tordavio.android.service.account;

class IdleWatchdog extends Thread {

    final RemoteRequestManager service;


    IdleWatchdog(RemoteRequestManager service) {
        super();
        this.service = service;

    }

    @Override
    public void run() {
        super.run();
        while (RemoteRequestManager.listRequestCount != 0) {
            try {

                sleep(5000);

                if ((System.currentTimeMillis() - RemoteRequestManager.idleStart) > 15000) {

                    this.service.activeListRequest.disconnect();

                    RemoteRequestManager.idleThread = null;

                    RemoteRequestManager.listRequestCount = 0;

                    break;
                }

            } catch (InterruptedException e) {

                e.printStackTrace();
            }
        }
    }
}
