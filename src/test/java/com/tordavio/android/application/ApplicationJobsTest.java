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
import java.io.FilenameFilter;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.Permission;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** The application class, crash handler, boot receiver, HozomService and the update download. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationJobsTest {

    private Context app;
    private Thread.UncaughtExceptionHandler registered;

    @Before
    public void setUp() {
        // the manifest's application class registered the crash handler at start
        assertTrue(RuntimeEnvironment.getApplication() instanceof Application);
        registered = Thread.getDefaultUncaughtExceptionHandler();
        assertSame(CrashHandler.getInstance(), registered);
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

    /** A download the stand-in does not serve takes its notification down and leaves the service free for the next. */
    @Test
    public void failedUpdateDownloadLetsTheNextOneStart() throws Exception {
        UpdateDownloadServer http = UpdateDownloadServer.start();
        try {
            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent missing = new Intent(app, UpdateService.class).putExtra("URL", http.url().replace("phonebook", "missing")).putExtra("SIZE", http.size());
            ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, missing).create().startCommand(0, 1);
            waitFor(() -> shadowOf(notifications).size() == 0 && service.get().idle); // idle is set just after the cancel
            ShadowToast.reset();
            service.withIntent(new Intent(app, UpdateService.class).putExtra("URL", http.url()).putExtra("SIZE", http.size())).startCommand(0, 2);
            assertEquals(app.getString(R.string.service_updateclient_update_waiting), ShadowToast.getTextOfLatestToast());
            waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            assertEquals("application/vnd.android.package-archive", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getType());
        } finally {
            http.stop();
        }
    }

    /**
     * A crash on a thread reaches the handler the application registered, which saves the report
     * and posts the stored ones to the crash-report server: its "0" means stored, so the file goes;
     * any other answer keeps it for the next crash. The handler then ends the process: the host's
     * JVM is kept from exiting while the test runs.
     */
    @Test
    public void crashReportsAreUploaded() throws Exception {
        List<String> posted = new CopyOnWriteArrayList<String>();
        String[] answer = { "1" };
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            posted.add(new String(exchange.getRequestBody().readAllBytes()));
            exchange.sendResponseHeaders(200, 1);
            exchange.getResponseBody().write(answer[0].getBytes());
            exchange.close();
        });
        http.start();
        AppConstants.CRASH_REPORT_URL = "http://127.0.0.1:" + http.getAddress().getPort() + "/action/crashreport.shtml";
        File reports = Environment.getExternalStorageDirectory();
        FilenameFilter crashLogs = (dir, name) -> name.endsWith(".cr");
        SecurityManager host = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            crash(new IllegalStateException("boom"));
            assertEquals(1, posted.size());
            assertTrue(posted.get(0), posted.get(0).contains("java.lang.IllegalStateException: boom"));
            assertEquals(1, reports.list(crashLogs).length);
            answer[0] = "0";
            crash(new IllegalArgumentException("bang"));
            assertEquals(3, posted.size());
            assertTrue(posted.get(1).contains("java.lang.IllegalStateException: boom"));
            assertTrue(posted.get(2).contains("java.lang.IllegalArgumentException: bang"));
            assertEquals(0, reports.list(crashLogs).length);
        } finally {
            System.setSecurityManager(host);
            http.stop(0);
        }
    }

    /** Crashes a thread and waits until the handler is done with it. */
    private void crash(RuntimeException e) throws InterruptedException {
        Thread thread = new Thread(() -> {
            throw e;
        });
        thread.setUncaughtExceptionHandler(registered);
        thread.start();
        thread.join(30000);
        assertFalse(thread.isAlive());
    }
}
