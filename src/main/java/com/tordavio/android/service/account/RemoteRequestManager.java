/*
 * Starts feed, album and stranger-info requests and counts the open ones. Feed and album requests
 * each get a new client to the address in GmipConfig.backupInfo, which connects only after the
 * login server answers awaitReloginResult with 0. Their handlers call acquireRequest when keys are
 * exchanged and releaseRequest on a reply. Counters, timestamps and watchdog threads are static
 * and shared by all instances. A DismissTimer or IdleWatchdog disconnects the latest request when
 * no reply comes in time.
 */
package com.tordavio.android.service.account;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tordavio.android.gmip.GimpClient;
import com.tordavio.android.gmip.GmipConfig;
import com.tordavio.android.gmip.data.Packet;
import com.tordavio.android.gmip.data.mbip.FeedItem;
import com.tordavio.android.gmip.data.mbip.MediaEntry;
import com.tordavio.android.gmip.handler.FeedHandler;
import com.tordavio.android.gmip.handler.GenericHandler;
import com.tordavio.android.gmip.handler.StrangerInfoHandler;

import java.net.InetSocketAddress;

/**
 * This is responsible for all remote API calls.
 *
 */
public class RemoteRequestManager {

    /**
     * Time of the latest acquire; the watchdogs measure their 60- and 15-second limits from it.
     */
    static long dismissStart;
    static long idleStart;
    /**
     * Null when no watchdog runs. Acquire starts one only when null, and a release to 0 or a
     * timeout sets it back to null, so the next acquire starts a fresh one.
     */
    static Thread dismissThread;
    static Thread idleThread;
    /**
     * Open feed and list requests; the watchdogs' loops run while these are nonzero, and a timeout
     * sets them to 0.
     */
    static int requestCount = 0;
    static int listRequestCount = 0;

    final Handler mainHandler = new Handler(Looper.getMainLooper());
    final Runnable dismissAction = new NoopRunnable(this);
    private Context context;

    public RemoteRequestManager(Context context) {
        this.context = context;
    }

    /**
     * Only the most recent request of each kind is kept, so a timeout or final release disconnects
     * that one.
     */
    FeedHandler activeRequest;
    StrangerInfoHandler activeListRequest;

    public void releaseRequest() {

        // At 0 the DismissTimer loop also ends at its next poll.
        requestCount--;

        if (requestCount == 0 && null != activeRequest) {

            activeRequest.disconnect();
            dismissThread = null;
        }

    }

    /**
     * A second acquire while a timer runs only bumps the count and restarts the 60-second window.
     * For example, two acquires give count 2, and two releases then disconnect the active request.
     */
    public void acquireRequest(FeedHandler request) {

        requestCount++;
        dismissStart = System.currentTimeMillis();
        this.activeRequest = request;

        if (null == dismissThread) {

            dismissThread = new DismissTimer(this);
            dismissThread.start();
        }
    }

    public void acquireListRequest(StrangerInfoHandler request) {

        listRequestCount++;
        idleStart = System.currentTimeMillis();
        activeListRequest = request;

        if (null == idleThread) {

            idleThread = new IdleWatchdog(this);

            idleThread.start();
        }
    }

    public void onRequestSucceeded(Packet message) {
    }

    public void requestList(String strangerNo) {
        StrangerInfoHandler client = new ListRequest(this, GmipConfig.loginServer);
        // The list request is registered and sent only on a 0 relogin result; its reply comes back
        // through ListRequest.
        if (0 == client.awaitReloginResult()) {
            this.acquireListRequest(client);
            client.queryStrangerInfo(strangerNo);
        }
    }

    /*
     * Opens a connection to the feed server and runs the given operation on it.
     */
    public void sendPostRequest(String operation, FeedItem albumDef, int did, int offset, int count, int gid) {
        String mimsHostAddress = GmipConfig.backupInfo.getAddress();
        int mimsPort = GmipConfig.backupInfo.getPort();

        GimpClient mimsImpConn = new GimpClient();
        mimsImpConn.setAddress(new InetSocketAddress(mimsHostAddress, mimsPort));
        // Only the feed path stores its client in GmipConfig.backupServer; the album path below
        // does not.
        GmipConfig.backupServer = mimsImpConn;
        FeedHandler client = new FeedRequest(this, mimsImpConn, this.context, operation, offset, count, gid, did, albumDef);
        // A GenericHandler on the login server is published as GmipConfig.connection only to wait
        // for awaitReloginResult. On any other result the feed client never connects and no
        // callback fires.
        GenericHandler gmipConn = new GenericHandler(GmipConfig.loginServer);
        GmipConfig.connection = gmipConn;
        if (0 == gmipConn.awaitReloginResult()) {
            boolean ok = client.connect();
            if (!ok) {
                // Error
            }
        }

    }

    /**
     * Follows the same steps as sendPostRequest but with AlbumUploadRequest, whose reply reaches
     * onRequestTimeout.
     */
    public void sendUploadRequest(String operation, MediaEntry albumDef) {
        String mimsHostAddress = GmipConfig.backupInfo.getAddress();
        int mimsPort = GmipConfig.backupInfo.getPort();
        GimpClient mimsImpConn = new GimpClient();
        mimsImpConn.setAddress(new InetSocketAddress(mimsHostAddress, mimsPort));
        FeedHandler client = new AlbumUploadRequest(this, mimsImpConn, this.context, operation, albumDef);
        GenericHandler gmipConn = new GenericHandler(GmipConfig.loginServer);
        GmipConfig.connection = gmipConn;
        if (0 == gmipConn.awaitReloginResult()) {
            boolean ok = client.connect();
            if (!ok) {
                // Error
            }
        }

    }

    /**
     * Does for list requests and IdleWatchdog what releaseRequest does for feed requests and
     * DismissTimer.
     */
    public void releaseListRequest() {

        listRequestCount--;

        if (listRequestCount == 0 && null != this.activeListRequest) {

            this.activeListRequest.disconnect();
            idleThread = null;
        }
    }

    /**
     * Empty here; ListRequest passes each stranger-info reply to it.
     */
    public void onRequestError(Packet message) {
    }

    /**
     * Empty here; AlbumUploadRequest passes each album reply to it.
     */
    public void onRequestTimeout(Packet message) {
    }
}
