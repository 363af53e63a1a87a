package com.tordavio.android.activity;

import static com.tordavio.android.stubs.Host.dialog;
import static com.tordavio.android.stubs.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.tordavio.android.R;
import com.tordavio.android.activity.sms.SmsSettingActivity;
import com.tordavio.android.application.SettingsManager;
import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.contact.model.SoftwareSettings;
import com.tordavio.android.gmip.GmipConfig;
import com.tordavio.android.gmip.GmipHandler;
import com.tordavio.android.gmip.data.misc.SmsGroupItem;
import com.tordavio.android.service.contact.ContactDao;
import com.tordavio.android.service.contact.PropertyDao;
import com.tordavio.android.stubs.GmipServer;
import com.tordavio.android.stubs.Host;
import com.tordavio.android.stubs.ShadowLocalActivityManager;
import com.tordavio.android.view.ServiceView;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Silent re-login, SMS backup, own card, pushing a contact edit and the software settings. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class NetJobsTest {

    private GmipServer server;
    private String alice;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        server = GmipServer.start();
        alice = server.addAccount("alice", "secret", "Alice", "5550100");
    }

    @After
    public void tearDown() {
        Host.stop(server);
    }

    private static void click(android.app.Activity activity, int title) {
        for (Object row : ServiceView.clickableRows.keySet()) {
            if (((View) row).getContext() == activity && ServiceView.clickableRows.get(row).equals(title)) {
                ((View) row).performClick();
            }
        }
    }

    /** A returning user: the account saved by an earlier login. */
    private static void savedAccount() {
        PropertyDao dao = new PropertyDao(RuntimeEnvironment.getApplication());
        dao.setProperty("first", true);
        dao.setProperty("account", Host.account("alice", "secret").toBytes());
        dao.close();
    }

    private static void clickItem(ListView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void startUpLogsInWithTheSavedAccountAndReloginsOnSocketErrors() throws Exception {
        savedAccount();
        Robolectric.buildActivity(MainTabActivity.class).setup();
        waitFor(() -> alice.equals(GmipConfig.username));
        assertEquals(alice, GmipConfig.username);
        
        GmipConfig.username = null;
        new GmipHandler().exceptionCaught(null, new IOException("reset"));
        waitFor(() -> alice.equals(GmipConfig.username));
        assertEquals(alice, GmipConfig.username);
    }

    @Test
    public void smsBackupUploadsMessages() throws Exception {
        Robolectric.buildActivity(MainTabActivity.class).setup();
        ContentValues sms = new ContentValues();
        sms.put("address", "13800000009");
        sms.put("body", "see you at six");
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
        GmipConfig.umpClient = Host.account("alice", "secret");
        SmsSettingActivity activity = Robolectric.buildActivity(SmsSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SmsSettingActivity.class)).setup().get();
        click(activity, R.string.service_backup_sms);
        waitFor(() -> !(dialog() instanceof ProgressDialog));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.backup_sms_success)));
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.backup_sms_success)));
        SmsGroupItem saved = server.account("alice").sms.get(0);
        assertEquals("13800000009", saved.getPhone());
    }

    @Test
    public void ownCardIsDownloadedAndUploaded() throws Exception {
        GmipConfig.umpClient = Host.account("alice", "secret");
        CardDetailActivity detail = Robolectric.buildActivity(CardDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CardDetailActivity.class)).setup().get();
        detail.findViewById(R.id.card_edit).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivityForResult() != null);
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(CardEditActivity.class.getName(), edit.getComponent().getClassName());
        PropertyDao dao = new PropertyDao(detail);
        assertNotNull(dao.getProperty("profile"));
        dao.close();

        waitFor(() -> !GmipConfig.loginServer.isConnected()); // the download drops its session while the user reads
        CardEditActivity editor = Robolectric.buildActivity(CardEditActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.edit_name)).setText("Alice Liddell");
        editor.findViewById(R.id.card_up).performClick();
        waitFor(editor::isFinishing);
        assertEquals("Alice Liddell", server.account("alice").card.getDisplayName());
    }

    /** Types the name on the contact screen (type 0 adds, 1 edits abId) and taps OK: the default sync mode asks "sync now?". */
    private static void enterContact(int type, int abId, String name) {
        Intent intent = new Intent("android.intent.action.detailcontact").putExtra("action_type", type).putExtra("abId", abId);
        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edit_name)).setText(name);
        activity.findViewById(R.id.contact_edit_ok).performClick();
    }

    private static void syncNow() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The app's stored copy of the contact with this server id, or null. */
    private static Contact storedCopy(String id) {
        ContactDao dao = new ContactDao(RuntimeEnvironment.getApplication());
        Contact contact = dao.getContactByContactId(Long.parseLong(id));
        dao.close();
        return contact;
    }

    @Test
    public void savedContactIsPushedAndItsEditReachesTheServer() throws Exception {
        ContactsListActivityTest.newManager(); // the contact store of this test's app, not an earlier one's
        savedAccount();
        // the stand-in answers under its lock: held, the start-up login ends only once the screen is ready
        synchronized (server) {
            Robolectric.buildActivity(MainTabActivity.class).setup();
            enterContact(0, 0, "Dora Quist");
        }
        // saved while the start-up login closes its session
        waitFor(() -> alice.equals(GmipConfig.username) && GmipConfig.loginServer != null && GmipConfig.loginServer.getSession().isClosing());
        syncNow();
        waitFor(() -> !server.account("alice").contacts.isEmpty());
        assertFalse(server.account("alice").contacts.isEmpty());
        String id = server.account("alice").contacts.keySet().iterator().next();
        assertEquals("Dora Quist", server.account("alice").contacts.get(id).getDisplayName());

        waitFor(() -> storedCopy(id) != null);
        assertNotNull(storedCopy(id));
        enterContact(1, storedCopy(id).getRevision(), "Dora Quist-Lee");
        syncNow();
        waitFor(() -> "Dora Quist-Lee".equals(server.account("alice").contacts.get(id).getDisplayName()));
        assertEquals("Dora Quist-Lee", server.account("alice").contacts.get(id).getDisplayName());
        assertEquals(1, server.account("alice").contacts.size());
        // stored once the server's reply is read
        waitFor(() -> storedCopy(id) != null && "Dora Quist-Lee".equals(storedCopy(id).getDisplayName()));
        assertEquals("Dora Quist-Lee", storedCopy(id).getDisplayName());
        // the user's own card stays, on the server and on the phone
        assertEquals("Alice", server.account("alice").card.getDisplayName());
        PropertyDao dao = new PropertyDao(RuntimeEnvironment.getApplication());
        assertEquals(null, dao.getProperty("profile"));
        dao.close();
    }

    @Test
    public void softwareSettingsAreSaved() throws Exception {
        Robolectric.buildActivity(MainTabActivity.class).setup();
        SettingSoftWareActivity activity = Robolectric.buildActivity(SettingSoftWareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingSoftWareActivity.class)).setup().get();
        boolean before = MainTabActivity.getInstance().getSettingsManager().getSoftwareSettings().isLocationEnabled();
        for (Object button : ServiceView.toggleRows.keySet()) {
            if (((View) button).getContext() == activity && ServiceView.toggleRows.get(button).equals(R.string.service_location)) {
                ((com.tordavio.android.widget.ToggleButton) button).performClick();
                assertEquals(!before, ((com.tordavio.android.widget.ToggleButton) button).isChecked());
            }
        }
        click(activity, R.string.service_individuation);
        clickItem(dialog().getListView(), 1);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(activity, R.string.service_theme);
        clickItem((ListView) dialog().findViewById(R.id.color_list), 2);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SoftwareSettings saved = new SettingsManager(activity).loadSoftwareSettings();
        assertEquals(!before, saved.isLocationEnabled());
        assertFalse(saved.isSmsEnabled());
        assertEquals(2, saved.getColorIndex());
        click(activity, R.string.service_network);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        click(activity, R.string.service_location_settings);
        assertEquals(SettingLocation.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
