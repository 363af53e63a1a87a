/*
 * Runnable whose run does nothing; DismissTimer posts it to the main thread when a request times
 * out.
 */
package com.tordavio.android.service.account;

final class NoopRunnable implements Runnable {

    final RemoteRequestManager service;

    NoopRunnable(RemoteRequestManager service) {
        this.service = service;
    }

    @Override
    public void run() {
    }
}
