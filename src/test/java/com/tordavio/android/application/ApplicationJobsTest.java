package com.tordavio.android.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tordavio.android.R;
import com.tordavio.android.activity.MainTabActivity;
import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.contact.model.SoftwareSettings;
import com.tordavio.android.contacts.ContactManager;
import com.tordavio.android.stubs.Host;
import com.tordavio.android.stubs.UpdateDownloadServer;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The application class, crash handler, boot receiver, HozomService and the update download. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationJobsTest {

    private Context app;

    @Before
    public void setUp() {
        // the manifest's application class registered the crash handler at start
        assertTrue(RuntimeEnvironment.getApplication() instanceof Application);
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        Host.setUp();
        app = RuntimeEnvironment.getApplication();
    }

    private static void waitFor(BooleanSupplier done) {
        assertTrue(Host.waitFor(done));
    }

    /** Boot starts HozomService; the app itself only when auto start is set. */
    @Test
    public void bootStartsTheServiceAndTheAppWhenSet() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HozomService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        SoftwareSettings settings = new SettingsManager(app).loadSoftwareSettings();
        settings.setAutoEnabled(true);
        new SettingsManager(app).saveSoftwareSettings(settings);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // the newest first: HOME after the app, so it stays in the background
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertEquals(MainTabActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hozomServicePreloadsTheContacts() throws Exception {
        Field instance = ContactManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null); // the singleton outlives Robolectric's application
        ContentValues raw = new ContentValues();
        Uri rawUri = app.getContentResolver().insert(Uri.parse("content://com.android.contacts/raw_contacts"), raw);
        ContentValues name = new ContentValues();
        name.put("raw_contact_id", Long.parseLong(rawUri.getLastPathSegment()));
        name.put("mimetype", "vnd.android.cursor.item/name");
        name.put("data1", "Anna Berg");
        app.getContentResolver().insert(Uri.parse("content://com.android.contacts/data"), name);
        Robolectric.buildService(HozomService.class).create();
        waitFor(() -> ContactManager.getInstance(app).getContacts() != null);
        assertEquals("Anna Berg", ((Contact) ContactManager.getInstance(app).getContacts().get(0)).getName());
    }

    /** Started as ServiceUpdateStartThread starts it: downloads the file and opens the installer. */
    @Test
    public void updateServiceDownloadsAndOpensTheInstaller() throws Exception {
        UpdateDownloadServer http = UpdateDownloadServer.start();
        try {
            Intent start = new Intent(app, UpdateService.class).putExtra("URL", http.url()).putExtra("SIZE", http.size());
            Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
            assertEquals(app.getString(R.string.service_updateclient_update_waiting), ShadowToast.getTextOfLatestToast());
            waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals(http.size(), Files.size(new File(install.getData().getPath()).toPath()));
            assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        } finally {
            http.stop();
        }
    }

    /** Stored crash reports are posted; the server's "0" means stored, so the file goes. */
    @Test
    public void crashReportsAreUploaded() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        StringBuilder posted = new StringBuilder();
        http.createContext("/", exchange -> {
            posted.append(new String(exchange.getRequestBody().readAllBytes()));
            exchange.sendResponseHeaders(200, 1);
            exchange.getResponseBody().write('0');
            exchange.close();
        });
        http.start();
        AppConstants.CRASH_REPORT_URL = "http://127.0.0.1:" + http.getAddress().getPort() + "/action/crashreport.shtml";
        File report = new File(Environment.getExternalStorageDirectory(), "App_Crash_Log-1.cr");
        try (FileWriter out = new FileWriter(report)) {
            out.write("java.lang.IllegalStateException: boom");
        }
        CrashHandler.getInstance().resendReports();
        http.stop(0);
        assertEquals("java.lang.IllegalStateException: boom", posted.toString());
        assertFalse(report.exists());
    }
}
