/*
 * Runs one album operation on a new feed-server connection. Once connected it asks for a key. Once
 * keys are exchanged it registers with RemoteRequestManager and sends either an album-list request
 * or a photo post, chosen by the operation string. Each reply goes to the manager's
 * onRequestTimeout, and then the request count is released.
 */
package com.tordavio.android.service.account;

import android.content.Context;

import com.tordavio.android.gmip.Credentials;
import com.tordavio.android.gmip.GimpClient;
import com.tordavio.android.gmip.data.Packet;
import com.tordavio.android.gmip.data.mbip.MediaEntry;
import com.tordavio.android.gmip.handler.FeedHandler;

final class AlbumUploadRequest extends FeedHandler {

    final RemoteRequestManager service;
    final String operation;
    final MediaEntry model;

    AlbumUploadRequest(RemoteRequestManager service, GimpClient server,
                       Context context, String operation, MediaEntry model) {
        super(server, context);
        this.service = service;
        this.operation = operation;
        this.model = model;
    }

    @Override
    public void onConnected() {
        super.onConnected();
        this.requestKey();
    }

    @Override
    public void onKeyExchanged(Credentials rsaKey) {
        super.onKeyExchanged(rsaKey);
        this.exchangeKeys();
        // Registering resets the dismiss timer's 60-second window and makes this the active
        // request, so a reply that never comes still ends with a disconnect.
        this.service.acquireRequest(this);
        // Operation strings other than these two send nothing, but the request stays counted.
        if (this.operation.equals("get_album_name")) {
            this.requestAlbumList();
        } else if (this.operation.equals("upload")) {
            this.requestPostPhoto(this.model);
        }
    }

    @Override
    public void onFeedMessage(Packet message) {
        super.onFeedMessage(message);
        this.service.onRequestTimeout(message);
        this.service.releaseRequest();
    }
}
