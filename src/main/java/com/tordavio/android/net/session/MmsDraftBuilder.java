package com.tordavio.android.net.session;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

/**
 * HTTP transport to the MMS centre: POSTs a PDU or GETs a message, optionally through the APN's
 * proxy.
 */
public class MmsDraftBuilder {
    public static final int METHOD_POST = 1;
    public static final int METHOD_GET = 2;

    /**
     * Returns the response body, or null when the request fails or the server answers other than
     * 200. Failures are only printed.
     */
    public static byte[] request(Context context, long token, String url, byte[] pdu, int method,
            boolean useProxy, String proxyHost, int proxyPort) {
        HttpURLConnection connection = null;
        try {
            URL target = new URL(url);
            if (useProxy) {
                connection = (HttpURLConnection) target.openConnection(
                        new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort)));
            } else {
                connection = (HttpURLConnection) target.openConnection();
            }
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(60000);
            connection.setRequestProperty("Accept", "*/*, application/vnd.wap.mms-message, application/vnd.wap.sic");
            if (method == METHOD_POST) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/vnd.wap.mms-message");
                connection.setFixedLengthStreamingMode(pdu.length);
                OutputStream out = connection.getOutputStream();
                out.write(pdu);
                out.close();
            } else {
                connection.setRequestMethod("GET");
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) >= 0) {
                body.write(buffer, 0, count);
            }
            in.close();
            return body.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
