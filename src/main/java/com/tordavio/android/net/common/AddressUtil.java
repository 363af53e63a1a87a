package com.tordavio.android.net.common;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Host lookups for ConnectivityManager.requestRouteToHost, which takes an IPv4 address as an int.
 */
public class AddressUtil {

    /**
     * Returns the host's IPv4 address packed as the platform does (first octet in the low byte),
     * or -1 when the host is unknown or not IPv4.
     */
    public static int lookupHost(String hostname) {
        InetAddress address;
        try {
            address = InetAddress.getByName(hostname);
        } catch (UnknownHostException e) {
            return -1;
        }
        byte[] bytes = address.getAddress();
        if (bytes.length != 4) {
            return -1;
        }
        return ((bytes[3] & 0xff) << 24) | ((bytes[2] & 0xff) << 16) | ((bytes[1] & 0xff) << 8) | (bytes[0] & 0xff);
    }
}
