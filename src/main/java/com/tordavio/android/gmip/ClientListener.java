package com.tordavio.android.gmip;

import com.tordavio.android.gmip.data.Message;

/**
 * Callbacks that GmipHandler raises for one connection, plus access to the server and the
 * heartbeat.
 */
public interface ClientListener {
    void onConnected();

    void onResponse(Message p);

    void onKeyExchanged(Credentials c);

    void setServer(GimpClient server);

    void sendHeartbeat();

    void onClosed();

    GimpClient getServer();

    void onKicked();
  }
