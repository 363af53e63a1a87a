package com.tordavio.android.stubs;

import android.app.AlertDialog;
import android.os.SystemClock;

import com.tordavio.android.gmip.GmipConfig;
import com.tordavio.android.gmip.data.ump.UserInfo;

import java.security.Security;
import java.util.function.BooleanSupplier;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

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

    /** Runs the main looper's posted work until done holds after it (21 s at most); tells whether it holds. */
    public static boolean waitFor(BooleanSupplier done) {
        return waitFor(done, 0);
    }

    /** As waitFor(done), the looper's clock moving on clockStep ms a round. */
    public static boolean waitFor(BooleanSupplier done, long clockStep) {
        long end = System.currentTimeMillis() + 21000;
        do {
            while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                SystemClock.sleep(clockStep);
                try { Thread.sleep(10); } catch (InterruptedException e) { }
            }
            ShadowLooper.idleMainLooper();
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end); // the last round's work undid it
        return done.getAsBoolean();
    }

    /** Ends the app's sessions with the server stand-in, then stops it. */
    public static void stop(GmipServer server) {
        GmipConfig.umpClient = null; // so the closing sessions start no re-login
        GmipConfig.disconnect();
        if (GmipConfig.loginServer != null && GmipConfig.loginServer.isConnected()) {
            GmipConfig.loginServer.getSession().closeNow();
        }
        server.stop();
    }

    public static UserInfo account(String name, String password) {
        UserInfo user = new UserInfo();
        user.setUserName(name);
        user.setPassword(password);
        return user;
    }

    public static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
