package com.tordavio.android.stubs;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowConnectivityManager;

/**
 * Stands in for the phone's connectivity service in the network-feature calls ("enableMMS") that
 * the MMS jobs make, which the platform dropped in Android 6 and Robolectric on SDK 35 can't
 * serve. It answers as a device of the app's day did: while the network of that type is
 * connected the feature's APN counts as up (Phone.APN_ALREADY_ACTIVE, 0), otherwise the request
 * fails (Phone.APN_REQUEST_FAILED, 3); stopping a started feature gives 1, any other -1. The rest
 * is Robolectric's ShadowConnectivityManager, which this extends.
 */
@Implements(ConnectivityManager.class)
public class ShadowMmsConnectivityManager extends ShadowConnectivityManager {

    private final Set<String> started = new HashSet<>();

    @Implementation
    protected int startUsingNetworkFeature(int networkType, String feature) {
        NetworkInfo info = getNetworkInfo(networkType);
        if (info == null || !info.isConnected())
            return 3;
        synchronized (started) {
            started.add(networkType + ":" + feature);
        }
        return 0;
    }

    @Implementation
    protected int stopUsingNetworkFeature(int networkType, String feature) {
        synchronized (started) {
            return started.remove(networkType + ":" + feature) ? 1 : -1;
        }
    }
}
