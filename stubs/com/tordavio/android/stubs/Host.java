package com.tordavio.android.stubs;

import com.tordavio.android.gmip.GmipConfig;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.robolectric.Robolectric;

/**
 * The host's set-up that the start and the tests share: the crypto provider the devices of the
 * app's day shipped (the protocol's RSA step uses a 32-bit key that only it accepts), and the
 * stand-ins for the device's content providers and the app's servers.
 */
public final class Host {

    private Host() {
    }

    public static void setUp() {
        if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
            Security.insertProviderAt(new BouncyCastleProvider(), 1);
        }
        // the app's crash handler ends the process after a crash on any thread: not the host's JVM
        Thread.setDefaultUncaughtExceptionHandler(null);
        // each test starts as a fresh process would: no session left from an earlier one
        GmipConfig.umpClient = null;
        GmipConfig.username = null;
        GmipConfig.password = null;
        GmipConfig.loginServer = null;
        GmipConfig.backupServer = null;
        GmipConfig.connection = null;
        GmipConfig.loginInfo = null;
        GmipConfig.backupInfo = null;
        SqliteStandIn.registerAll();
        Robolectric.setupContentProvider(MediaScannerStandIn.class, "media");
    }
}
