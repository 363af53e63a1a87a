package com.tordavio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;

import com.tordavio.android.R;
import com.tordavio.android.activity.miniblog.MiniBlogActivity;
import com.tordavio.android.activity.sms.SmsActivity;
import com.tordavio.android.activity.sms.SmsComposeActivity;
import com.tordavio.android.activity.sms.SmsSettingActivity;
import com.tordavio.android.application.AppConstants;
import com.tordavio.android.application.SettingsManager;
import com.tordavio.android.contact.model.BlackListEntry;
import com.tordavio.android.contact.model.BlackListEntry2;
import com.tordavio.android.contact.model.SoftwareSettings;
import com.tordavio.android.gmip.GmipConfig;
import com.tordavio.android.gmip.data.ump.UserInfo;
import com.tordavio.android.service.contact.BlacklistDao;
import com.tordavio.android.service.contact.CallLogDao;
import com.tordavio.android.service.contact.PropertyDao;
import com.tordavio.android.stubs.GmipServer;
import com.tordavio.android.stubs.Host;
import com.tordavio.android.stubs.ShadowLocalActivityManager;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The start-up and tab shell, run from MainTabActivity as the launcher and the app's intents start it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class MainTabActivityTest {

    private GmipServer server;

    @Before
    public void setUp() throws Exception {
        server = GmipServer.start();
        Host.setUp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) {
        assertTrue(Host.waitFor(done));
    }

    private static MainTabActivity start(Intent intent) {
        return Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
    }

    private static Activity current(MainTabActivity activity) {
        return activity.getLocalActivityManager().getCurrentActivity();
    }

    /** Not marked "first" yet: login, shortcut, location data and the device-info upload. */
    @Test
    public void firstRunOpensLoginAndSetsUpTheDevice() throws Exception {
        MainTabActivity activity = start(null);
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT",
                shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());
        assertEquals(1, new PropertyDao(activity).getProperty("first"));
        waitFor(() -> new File(activity.getApplicationInfo().dataDir, "phonelocation.dat").length() > 0);
        waitFor(() -> server.getStatistics().size() == 1);
        assertEquals(AppConstants.APP_KEY + "_" + GmipConfig.getVersion(), server.getStatistics().get(0).getContent());
        assertTrue(current(activity) instanceof ContactsListActivity);
        // skipping the login closes it and shows the group prompt once
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        screen.findViewById(R.id.title_top_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(0, new PropertyDao(activity).getProperty("first"));
    }

    /** A later run: the group prompt ("first" becomes false) and the stored account logs in again. */
    @Test
    public void laterRunPromptsAndLogsInAgain() throws Exception {
        server.addAccount("alice", "secret", "Alice", "5550100");
        UserInfo user = new UserInfo();
        user.setUserName("alice");
        user.setPassword("secret");
        PropertyDao dao = new PropertyDao(RuntimeEnvironment.getApplication());
        dao.setProperty("first", true);
        dao.setProperty("account", user.toBytes());
        GmipConfig.lastLoginTime = 0;
        MainTabActivity activity = start(null);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        waitFor(() -> GmipConfig.lastLoginTime > 0);
        assertEquals(0, dao.getProperty("first"));
    }

    /** Settings applied with the SMS tab off: the restart rebuilds the tabs and clears the flag. */
    @Test
    public void tabsFollowTheSoftwareSettings() throws Exception {
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity activity = controller.get();
        SoftwareSettings settings = activity.getAppState().getSoftwareSettings();
        settings.setSecondChecked(false);
        settings.setApplied(true);
        activity.getAppState().updateSoftwareSetting(settings);
        controller.pause().stop().restart().start().resume();
        activity.getTabHost().setCurrentTabByTag(activity.getString(R.string.tab_sms));
        assertTrue(current(activity) instanceof ContactsListActivity);
        activity.getTabHost().setCurrentTabByTag(activity.getString(R.string.tab_sns));
        assertTrue(current(activity) instanceof MiniBlogActivity);
        assertTrue(!activity.getAppState().loadSoftwareSettings().isDirty());
    }

    /** The dial screen's contact key: the tab bar shows again on the phonebook tab. */
    @Test
    public void switchTabShowsThePhonebook() throws Exception {
        MainTabActivity activity = start(new Intent(Intent.ACTION_CALL_BUTTON));
        waitFor(() -> current(activity) instanceof DialActivity);
        assertEquals(View.GONE, activity.getSelectedTabIndex());
        activity.switchTab(1);
        assertTrue(current(activity) instanceof ContactsListActivity);
        assertEquals(View.VISIBLE, activity.getSelectedTabIndex());
    }

    @Test
    public void telLinkFillsTheDialer() throws Exception {
        MainTabActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:5551234")));
        waitFor(() -> current(activity) instanceof DialActivity);
        waitFor(() -> "5551234".equals(DialActivity.numberView.getText().toString()));
    }

    /** With the dial tab switched off, a tel: link leaves the phonebook usable. */
    @Test
    public void telLinkWithoutDialTab() throws Exception {
        SettingsManager state = new SettingsManager(RuntimeEnvironment.getApplication());
        SoftwareSettings settings = state.loadSoftwareSettings();
        settings.setFirstChecked(false);
        state.saveSoftwareSettings(settings);
        DialActivity.numberView = null; // a new process: no dial screen was ever made
        MainTabActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:5551234")));
        waitFor(() -> "calls".equals(activity.mobileNumber));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(activity) instanceof ContactsListActivity);
        assertEquals(View.VISIBLE, activity.getSelectedTabIndex());
    }

    @Test
    public void widgetIntentSelectsItsTab() throws Exception {
        MainTabActivity activity = start(null);
        activity.onNewIntent(new Intent().putExtra("widget_type", "widget_sms"));
        assertTrue(current(activity) instanceof SmsActivity);
    }

    /** The SMS notification's intent opens the conversation with the sender. */
    @Test
    public void smsNotificationOpensTheConversation() throws Exception {
        MainTabActivity activity = start(null);
        shadowOf(activity).getNextStartedActivity();
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("content://mms-sms"))
                .putExtra("groupIndex", 0).putExtra("smsType", "sms").putExtra("phoneNumber", "5550100"));
        waitFor(() -> current(activity) instanceof SmsActivity);
        Intent compose = shadowOf(activity).getNextStartedActivity();
        assertEquals(SmsComposeActivity.class.getName(), compose.getComponent().getClassName());
        assertEquals("5550100", compose.getStringExtra("phoneNumber"));
    }

    @Test
    public void contactLinkOpensTheContact() throws Exception {
        ContactsListActivityTest.addContact("Alice", "13800000001");
        int bob = ContactsListActivityTest.addContact("Bob", "13800000002");
        String contact = ContactsListActivityTest.queryOne(ContactsContract.RawContacts.CONTENT_URI, "contact_id", "_id = " + bob);
        MainTabActivity activity = start(null);
        shadowOf(activity).getNextStartedActivity();
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("content://com.android.contacts/contacts/lookup/" + contact)));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.intent.action.detailcontact", detail.getAction());
        assertEquals(2, detail.getIntExtra("action_type", 0));
        assertEquals(bob, detail.getIntExtra("abId", 0));
        ContactActivity screen = Robolectric.buildActivity(ContactActivity.class, detail).setup().get();
        String shown = ContactsListActivityTest.texts(screen.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Bob|") && !shown.contains("Alice"));
        // a lookup key without the contact id: no contact to open, the dial tab as for any view link
        activity.switchTab(1);
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("content://com.android.contacts/contacts/lookup/0r1-ABC")));
        waitFor(() -> current(activity) instanceof DialActivity);
    }

    @Test
    public void smsBodyOpensTheComposer() throws Exception {
        MainTabActivity activity = start(null);
        shadowOf(activity).getNextStartedActivity();
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW).putExtra("sms_body", "hello"));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent compose = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SmsComposeActivity.class.getName(), compose.getComponent().getClassName());
        assertEquals("hello", compose.getStringExtra("content"));
    }

    /** A blocked call (number handed over by PhoneStatReceiver) moves from the system log to the blacklist log. */
    @Test
    public void blockedCallMovesToTheBlacklistLog() throws Exception {
        MainTabActivity activity = start(null);
        BlackListEntry2 blocked = new BlackListEntry2();
        blocked.setNumber("13800138000");
        blocked.setDate(System.currentTimeMillis() - 60000);
        new BlacklistDao(activity).insert(blocked);
        AppConstants.SHARED_VALUE = "+8613800138000";
        ContentValues call = new ContentValues();
        call.put("number", "13800138000");
        call.put("date", System.currentTimeMillis());
        call.put("type", CallLog.Calls.OUTGOING_TYPE);
        activity.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
        shadowOf(Looper.getMainLooper()).idle();
        // an outgoing call stays in the system log, and the hand-off waits for the blocked one
        assertEquals("+8613800138000", AppConstants.SHARED_VALUE);
        call.put("type", CallLog.Calls.INCOMING_TYPE);
        activity.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
        shadowOf(Looper.getMainLooper()).idle();
        List<?> moved = new CallLogDao(activity).findByNumber("13800138000");
        assertEquals(1, moved.size());
        assertEquals(CallLog.Calls.INCOMING_TYPE, ((BlackListEntry) moved.get(0)).getType());
        assertEquals(1, activity.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null).getCount());
        assertEquals(null, AppConstants.SHARED_VALUE);
    }

    /** The colour chosen in the software settings colours the screens' title bars; the back icon closes them. */
    @Test
    public void themeColourColoursTheTitleBars() throws Exception {
        MainTabActivity activity = start(null);
        SoftwareSettings settings = activity.getAppState().getSoftwareSettings();
        settings.setColor(1);
        activity.getAppState().updateSoftwareSetting(settings);
        Activity screen = Robolectric.buildActivity(SmsSettingActivity.class).setup().get();
        assertEquals(R.drawable.blue, shadowOf(screen.findViewById(R.id.setting_title_top).getBackground()).getCreatedFromResId());
        screen.findViewById(R.id.title_top_icon).performClick();
        assertTrue(screen.isFinishing());
    }

    /** Back goes home and keeps the app; leaving the first-run login screen by Back ends it. */
    @Test
    public void backGoesHomeAndLoginExitFinishes() throws Exception {
        MainTabActivity activity = start(null);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(!activity.isFinishing());
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
        shadowOf(activity).receiveResult(login, shadowOf(screen).getResultCode(), null);
        assertTrue(activity.isFinishing());
    }
}
