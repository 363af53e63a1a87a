package com.tordavio.android.stubs;

import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.PduParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the carrier's MMS centre (MMSC), which can't be had: a JDK HTTP server on a
 * 127.0.0.1 port, reached through the APN row of TelephonyStandIn. A POSTed m-send-req is kept
 * and answered with an m-send-conf (status OK, its Message-ID the address the message can be
 * fetched from); a GET of such an address, or of one made by deliver(), returns the stored PDU as
 * an m-retrieve-conf.
 */
public class MmsCentre {

    private final HttpServer http;
    private final List<byte[]> sent = new ArrayList<byte[]>();
    private final Map<String, byte[]> stored = new HashMap<String, byte[]>();

    private MmsCentre() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/mms", this::handle);
        http.start();
    }

    /** Starts the centre and puts its address into the APN row the telephony stand-in serves. */
    public static MmsCentre start() throws IOException {
        MmsCentre centre = new MmsCentre();
        TelephonyStandIn.mmsc = centre.url();
        TelephonyStandIn.mmsProxy = null;
        return centre;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/mms";
    }

    /** The PDUs the app has sent, in order. */
    public synchronized List<byte[]> getSent() {
        return new ArrayList<byte[]>(sent);
    }

    /** Stores a PDU for the app to fetch (m-send-req or m-retrieve-conf) and returns its content location. */
    public synchronized String deliver(byte[] pdu) {
        // a send-req becomes a retrieve-conf, with the Date header a retrieve-conf must carry
        ByteArrayOutputStream conf = new ByteArrayOutputStream();
        conf.write(0x8C);
        conf.write(0x84);
        long now = System.currentTimeMillis() / 1000;
        conf.write(0x85);
        conf.write(4);
        for (int shift = 24; shift >= 0; shift -= 8) {
            conf.write((int) (now >> shift) & 0xFF);
        }
        conf.write(pdu, 2, pdu.length - 2);
        String location = url() + "/" + (stored.size() + 1);
        stored.put(location.substring(location.indexOf("/mms")), conf.toByteArray());
        return location;
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] reply;
        if ("POST".equals(exchange.getRequestMethod())) {
            byte[] pdu = exchange.getRequestBody().readAllBytes();
            GenericPdu request = new PduParser(pdu, true).parse();
            synchronized (this) {
                sent.add(pdu);
            }
            String location = deliver(pdu);
            ByteArrayOutputStream conf = new ByteArrayOutputStream();
            conf.write(new byte[] {(byte) 0x8C, (byte) 0x81, (byte) 0x98});
            byte[] transaction = request instanceof com.google.android.mms.pdu.SendReq
                    ? ((com.google.android.mms.pdu.SendReq) request).getTransactionId() : "0".getBytes();
            conf.write(transaction);
            conf.write(0);
            conf.write(new byte[] {(byte) 0x8D, (byte) 0x92, (byte) 0x92, (byte) 0x80, (byte) 0x8B});
            conf.write(location.getBytes("US-ASCII"));
            conf.write(0);
            reply = conf.toByteArray();
        } else {
            synchronized (this) {
                reply = stored.get(exchange.getRequestURI().getPath());
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.wap.mms-message");
        exchange.sendResponseHeaders(reply != null ? 200 : 404, reply != null ? reply.length : -1);
        if (reply != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        }
        exchange.close();
    }
}
