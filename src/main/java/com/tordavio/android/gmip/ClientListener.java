/*
 * Callbacks that GmipHandler and ConnectListener invoke on the active gmip client.
 */
package com.tordavio.android.gmip;


public interface ClientListener {
    void onConnected();

    void onResponse(com.tordavio.android.gmip.data.Packet p);

    void onKeyExchanged(Credentials c);

    void setServer(GimpClient server);

    void sendHeartbeat();

    void onClosed();

    GimpClient getServer();

    void onKicked();
  }
