package com.tordavio.android.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for the app's update download site, which can't be had: a JDK HTTP server on a
 * 127.0.0.1 port that serves one file at url(), the address the update check's reply
 * (GmipServer.publishUpdate) hands to application/UpdateService.
 */
public class UpdateDownloadServer {

    private final HttpServer http;
    private final byte[] file;

    private UpdateDownloadServer(byte[] file) throws IOException {
        this.file = file;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/update/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/update/phonebook.apk");
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? file.length : -1);
            if (found) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(file);
                }
            }
            exchange.close();
        });
        http.start();
    }

    public static UpdateDownloadServer start() throws IOException {
        // over 10 kB, as a real package: UpdateService opens the file once its progress is 100%
        return new UpdateDownloadServer("a newer build of the phone book\n".repeat(400).getBytes(StandardCharsets.UTF_8));
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/update/phonebook.apk";
    }

    public int size() {
        return file.length;
    }

    public void stop() {
        http.stop(0);
    }
}
