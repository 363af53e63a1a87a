/*
 * RemoteRequestManager whose timeout handling first runs the base behaviour and then passes the
 * timed-out packet to the owning thread's job through onUpdate.
 */
package com.tordavio.android.api;

import android.content.Context;

import com.tordavio.android.gmip.data.Packet;
import com.tordavio.android.service.account.RemoteRequestManager;

final class UploadCallback extends RemoteRequestManager {
    final RequestThread thread;

    UploadCallback(RequestThread thread, Context context) {
        super(context);
        this.thread = thread;
    }

    @Override
    public void onRequestTimeout(Packet packet) {
        super.onRequestTimeout(packet);
        thread.job.onUpdate(packet);
    }
}
