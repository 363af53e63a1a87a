/*
 * Runs one feed operation on a newly connected feed-server client. onConnected asks for a key.
 * onKeyExchanged registers with RemoteRequestManager and sends the request chosen by the operation
 * string. onFeedMessage disconnects, passes the reply to onRequestSucceeded and releases the
 * count. Each operation reads just the fields it passes on: offset, count, gid, did or model.
 */
package com.tordavio.android.service.account;

import android.content.Context;

import com.tordavio.android.gmip.GimpClient;
import com.tordavio.android.gmip.Credentials;
import com.tordavio.android.gmip.data.Packet;
import com.tordavio.android.gmip.data.mbip.FeedItem;
import com.tordavio.android.gmip.handler.FeedHandler;

/**
 * The controller for all feed requests.
 *
 */
final class FeedRequest extends FeedHandler {

    final RemoteRequestManager service;
    final String operation;
    final int offset;
    final int count;
    final int gid;
    final int did;
    final FeedItem model;

    FeedRequest(RemoteRequestManager service,
                GimpClient server, Context context, String operation, int offset, int count, int gid,
                int did, FeedItem model) {
        super(server, context);
        this.service = service;
        this.operation = operation;
        this.offset = offset;
        this.count = count;
        this.gid = gid;
        this.did = did;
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

        // Registering resets the 60-second dismiss window and records this as the active request,
        // so a timeout disconnects this connection.
        this.service.acquireRequest(this);

        if (this.operation.equals("get_list")) {

            this.requestFeedList(this.offset, this.count, this.gid);

        } else if (this.operation.equals("get_remove_list")) {
            // "get_remove_list" sends a relogin rather than a feed query.
            this.sendRelogin();

        } else if (this.operation.equals("get_info")) {
            this.requestFeedInfo(this.offset, this.did, this.count, this.gid);

        } else if (this.operation.equals("get_reply")) {
            this.requestReplyFeeds(this.did);

        } else if (this.operation.equals("add")) {
            this.requestAddFeed(this.model);

        } else if (this.operation.equals("delete")) {
            this.requestDelFeed(this.did);

        } else if (this.operation.equals("repost")) {
            this.requestRepostFeed(this.did);

        } else if (this.operation.equals("get_avatar")) {

        }
    }

    @Override
    public void onFeedMessage(Packet message) {
        super.onFeedMessage(message);

        // The connection is closed before the reply goes to the manager. releaseRequest may then
        // call disconnect on the active request again when the count reaches 0.
        this.disconnect();

        this.service.onRequestSucceeded(message);

        this.service.releaseRequest();
    }
}
