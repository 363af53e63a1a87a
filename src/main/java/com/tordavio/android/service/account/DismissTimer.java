/*
 * Background thread that polls every five seconds while RemoteRequestManager counts open feed
 * requests. Once more than 60 seconds pass since the latest acquireRequest, it disconnects the
 * active request, resets the count and thread slot, dismisses AccountManager's progress dialog and
 * posts dismissAction to the main thread.
 */
package com.tordavio.android.service.account;

import com.tordavio.android.contacts.AccountManager;

class DismissTimer extends Thread {

    final RemoteRequestManager service;

    DismissTimer(RemoteRequestManager service) {
        super();
        this.service = service;

    }

    @Override
    public void run() {
        super.run();
        // The loop also ends when releaseRequest brings the count to 0, without any disconnect
        // from here.
        while (RemoteRequestManager.requestCount != 0) {
            try {
                sleep(5000);
                // dismissStart is refreshed by each acquire, so the limit runs from the newest
                // request. With requests at 0 s and 40 s, this fires at the first poll after 100
                // s.
                if ((System.currentTimeMillis() - RemoteRequestManager.dismissStart) > 60000) {

                    this.service.activeRequest.disconnect();

                    RemoteRequestManager.dismissThread = null;

                    RemoteRequestManager.requestCount = 0;

                    AccountManager.progressDialog.dismiss();

                    this.service.mainHandler.post(this.service.dismissAction);

                    break;
                }

            } catch (InterruptedException e) {

                e.printStackTrace();
            }
        }
    }
}
