/*
 * Handles a stranger-info reply: each message is passed to RemoteRequestManager.onRequestError,
 * then the list count is released, which disconnects the active list request when it reaches zero.
 */
package com.tordavio.android.service.account;

import com.tordavio.android.gmip.GimpClient;
import com.tordavio.android.gmip.data.Packet;
import com.tordavio.android.gmip.handler.StrangerInfoHandler;

final class ListRequest extends StrangerInfoHandler {

    final RemoteRequestManager service;

    ListRequest(RemoteRequestManager service, GimpClient conn) {
        super(conn);
        this.service = service;
    }

    @Override
    public void onMessage(Packet message) {
        super.onMessage(message);

        this.service.onRequestError(message);

        this.service.releaseListRequest();
    }
}
