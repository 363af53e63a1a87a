package com.tordavio.android.activity;

import static com.tordavio.android.stubs.Host.dialog;
import static com.tordavio.android.stubs.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tordavio.android.R;
import com.tordavio.android.application.UpdateService;
import com.tordavio.android.gmip.GmipConfig;
import com.tordavio.android.service.contact.PropertyDao;
import com.tordavio.android.stubs.GmipServer;
import com.tordavio.android.stubs.Host;
import com.tordavio.android.stubs.ShadowLocalActivityManager;
import com.tordavio.android.stubs.UpdateDownloadServer;
import com.tordavio.android.view.ServiceView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The service hub's jobs: login dialog, register, feedback, password, update check, logout, links. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class ServiceJobsTest {

    private GmipServer server;
    private ServiceActivity activity;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        server = GmipServer.start();
        server.addAccount("alice", "secret", "Alice", "5550100");
    }

    @After
    public void tearDown() {
        Host.stop(server);
    }

    /** Opens the hub as the tabs do; with a saved account when user is given. */
    private void open(String user, String password) {
        if (user != null) {
            GmipConfig.umpClient = Host.account(user, password);
        }
        activity = Robolectric.buildActivity(ServiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ServiceActivity.class)).setup().get();
    }

    private void click(int title) {
        for (Object row : ServiceView.clickableRows.keySet()) {
            View v = (View) row;
            if (v.getContext() == activity && v.isAttachedToWindow() && ServiceView.clickableRows.get(row).equals(title)) {
                v.performClick();
                return;
            }
        }
        fail("no row " + activity.getString(title));
    }

    private static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    private static void press(AlertDialog d, int button) {
        d.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitForToast(int text) throws InterruptedException {
        waitFor(() -> ShadowToast.showedToast(activity.getString(text)));
        assertTrue(activity.getString(text), ShadowToast.showedToast(activity.getString(text)));
    }

    @Test
    public void loginDialogLogsIn() throws Exception {
        open(null, null);
        click(R.string.service_user_register_login);
        type(dialog(), R.id.service_login_username_value, "alice");
        type(dialog(), R.id.service_login_password_value, "secret");
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        waitForToast(R.string.service_login_success);
        assertEquals("alice", GmipConfig.umpClient.getUserName());
        click(R.string.service_logout);
    }

    @Test
    public void wrongPasswordReoffersLoginDialog() throws Exception {
        open(null, null);
        click(R.string.service_user_register_login);
        type(dialog(), R.id.service_login_username_value, "alice");
        type(dialog(), R.id.service_login_password_value, "wrong");
        AlertDialog first = dialog();
        press(first, DialogInterface.BUTTON_POSITIVE);
        waitForToast(R.string.service_login_password_error);
        assertTrue(dialog() != first && dialog().isShowing());
        assertNull(GmipConfig.umpClient);
    }

    @Test
    public void registerThenLogIn() throws Exception {
        Robolectric.buildActivity(MainTabActivity.class).setup();
        open(null, null);
        click(R.string.service_user_register_login);
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        AlertDialog register = dialog();
        type(register, R.id.service_register_username_value, "bob");
        type(register, R.id.service_register_password_value, "pw1");
        type(register, R.id.service_register_password_second_value, "pw1");
        type(register, R.id.service_register_fullname_value, "Bob B");
        type(register, R.id.service_register_phonenumber_value, "5550199");
        press(register, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> dialog() != register && !(dialog() instanceof android.app.ProgressDialog));
        assertNotNull(server.account("bob"));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        waitForToast(R.string.service_login_success);
        assertEquals(server.account("bob").id, GmipConfig.username);
        waitFor(() -> server.getStatistics().size() > 1);
        assertEquals(String.valueOf(GmipConfig.lastLoginTime), server.getStatistics().get(server.getStatistics().size() - 1).getTitle());
    }

    @Test
    public void takenUserNameReoffersFilledRegisterForm() throws Exception {
        open(null, null);
        click(R.string.service_user_register_login);
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        AlertDialog register = dialog();
        type(register, R.id.service_register_username_value, "alice");
        type(register, R.id.service_register_password_value, "pw1");
        type(register, R.id.service_register_password_second_value, "pw1");
        type(register, R.id.service_register_fullname_value, "Another Alice");
        type(register, R.id.service_register_phonenumber_value, "5550198");
        press(register, DialogInterface.BUTTON_POSITIVE);
        waitForToast(R.string.service_register_username_repeat);
        assertEquals("Another Alice", ((EditText) dialog().findViewById(R.id.service_register_fullname_value)).getText().toString());
    }

    @Test
    public void loginWithServerDownShowsConnectError() throws Exception {
        server.stop();
        open(null, null);
        click(R.string.service_user_register_login);
        type(dialog(), R.id.service_login_username_value, "alice");
        type(dialog(), R.id.service_login_password_value, "secret");
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        waitForToast(R.string.service_login_connect_error);
    }

    @Test
    public void feedbackIsSentAfterSilentLogin() throws Exception {
        open("alice", "secret");
        click(R.string.service_feedback);
        type(dialog(), R.id.service_feedback_info, "nice app");
        type(dialog(), R.id.service_feedback_address, "a@b.c");
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        waitForToast(R.string.service_feedback_success);
        assertTrue(server.getFeedback().get(0).contains("nice app"));
    }

    @Test
    public void passwordChangeAndWrongOldPassword() throws Exception {
        open("alice", "secret");
        click(R.string.service_password);
        type(dialog(), R.id.first_password_value, "bad");
        type(dialog(), R.id.password_new_value, "new1");
        type(dialog(), R.id.password_second_value, "new1");
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        waitForToast(R.string.service_first_password_error);
        click(R.string.service_password);
        type(dialog(), R.id.first_password_value, "secret");
        type(dialog(), R.id.password_new_value, "new1");
        type(dialog(), R.id.password_second_value, "new1");
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        waitForToast(R.string.service_password_success);
    }

    @Test
    public void optionalUpdateIsDownloaded() throws Exception {
        UpdateDownloadServer http = UpdateDownloadServer.start();
        try {
            server.publishUpdate(99, false, http.url(), http.size());
            open(null, null);
            click(R.string.service_update);
            waitFor(() -> !(dialog() instanceof android.app.ProgressDialog));
            press(dialog(), DialogInterface.BUTTON_POSITIVE);
            waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
            Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
            Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
            waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals(http.size(), Files.size(new File(install.getData().getPath()).toPath()));
        } finally {
            http.stop();
        }
    }

    @Test
    public void mandatoryUpdateStartsTheDownloadWithoutAsking() throws Exception {
        server.publishUpdate(99, true, "http://127.0.0.1:9/update/phonebook.apk", 20000);
        open(null, null);
        click(R.string.service_update);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("http://127.0.0.1:9/update/phonebook.apk", start.getStringExtra("URL"));
        assertEquals(20000, start.getIntExtra("SIZE", 0));
    }

    @Test
    public void noNewerVersionIsReported() throws Exception {
        open(null, null);
        click(R.string.service_update);
        waitForToast(R.string.service_updateclient_message1);
    }

    @Test
    public void logoutClearsAccount() throws Exception {
        open("alice", "secret");
        PropertyDao dao = new PropertyDao(activity);
        dao.setProperty("account", GmipConfig.umpClient.toBytes());
        click(R.string.service_logout);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertNull(GmipConfig.umpClient);
        assertNull(dao.getProperty("account"));
        assertNotNull(dao.getProperty("oldaccount"));
        dao.close();
        // the hub is redrawn signed out: its log-in row offers the log-in dialog
        click(R.string.service_user_register_login);
        assertTrue(dialog().isShowing());
        assertNotNull(dialog().findViewById(R.id.service_login_username_value));
    }

    @Test
    public void hubLinks() throws Exception {
        open("alice", "secret");
        click(R.string.service_about);
        assertEquals(activity.getString(R.string.about, GmipConfig.getVersion()),
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        click(R.string.service_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.share_message), share.getStringExtra("content"));
        click(R.string.service_black_list);
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.no_black_list_content)));
        click(R.string.service_birthday);
        assertEquals(SettingBirthday.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(R.string.service_card_title);
        assertEquals(CardDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(R.string.service_software);
        assertEquals(SettingSoftWareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(R.string.service_sync_restore);
        assertEquals(SettingSyncBackupActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
