package com.tordavio.android.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.SmsManager;

import com.tordavio.android.R;
import com.tordavio.android.activity.MainTabActivity;
import com.tordavio.android.activity.sms.SmsComposeActivity;
import com.tordavio.android.activity.sms.SmsSecretPasswordDialog;
import com.tordavio.android.service.contact.PropertyDao;
import com.tordavio.android.util.Md5Utils;
import android.app.AlertDialog;
import android.widget.EditText;
import org.robolectric.shadows.ShadowAlertDialog;
import com.tordavio.android.service.MessageNotificationService;
import com.tordavio.android.service.SmsTransactionService;
import com.tordavio.android.service.contact.ContactService;
import com.tordavio.android.stubs.Host;
import com.tordavio.android.stubs.ShadowLocalActivityManager;
import com.tordavio.android.stubs.ShadowPhoneSmsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;

/** The receivers of incoming SMS and of send reports, and the new-message notification. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPhoneSmsManager.class, ShadowLocalActivityManager.class})
public class SmsReceiversTest {

    /** An SMS-DELIVER PDU from 13800000005 with the text "hello". */
    public static final byte[] PDU = {0x00, 0x04, 0x0B, (byte) 0x81, 0x31, 0x08, 0x00, 0x00, 0x00, (byte) 0xF5, 0x00, 0x00,
            0x52, 0x21, 0x61, 0x21, 0x43, 0x00, 0x00, 0x05, (byte) 0xE8, 0x32, (byte) 0x9B, (byte) 0xFD, 0x06};

    private Application app;

    @Before
    public void setUp() {
        Host.setUp();
        app = RuntimeEnvironment.getApplication();
    }

    private Intent receive() {
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[] {PDU});
        sms.putExtra("format", "3gpp");
        app.sendOrderedBroadcast(sms, null);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SmsTransactionService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(SmsTransactionService.class, started).create().startCommand(0, 1);
        return shadowOf(app).getNextStartedService();
    }

    private Cursor sms(String where) {
        return app.getContentResolver().query(Uri.parse("content://sms"), new String[] {"address", "body", "type"}, where, null, null);
    }

    /** Runs the notification service and taps its notification; returns the screen MainTabActivity opens. */
    private Intent tapNotification(Intent notify) {
        Robolectric.buildService(MessageNotificationService.class, notify).create().startCommand(0, 1);
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(123);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
        Host.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void incomingSmsGoesToTheInboxAndNotifies() {
        Intent notify = receive();
        Cursor c = sms("type = 1");
        assertTrue(c.moveToFirst());
        assertEquals("13800000005", c.getString(0));
        assertEquals("hello", c.getString(1));
        c.close();
        assertEquals(MessageNotificationService.class.getName(), notify.getComponent().getClassName());
        Robolectric.buildService(MessageNotificationService.class, notify).create().startCommand(0, 1);
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(123);
        assertNotNull(n);
        assertEquals("13800000005:hello", n.tickerText.toString());
        assertEquals("1 unread messages", shadowOf(n).getContentText().toString());
        assertEquals("13800000005", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("phoneNumber"));
        Intent opened = tapNotification(notify);
        assertEquals(SmsComposeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("13800000005", opened.getStringExtra("phoneNumber"));
    }

    @Test
    public void smsFromSecretOrBlacklistedNumberStaysLocal() throws Exception {
        ContentValues secret = new ContentValues();
        secret.put("address", "13800000005");
        secret.put("body", "old");
        secret.put("type", 1);
        Uri row = app.getContentResolver().insert(Uri.parse("content://sms"), secret);
        Cursor t = app.getContentResolver().query(row, new String[] {"thread_id"}, null, null, null);
        t.moveToFirst();
        ContactService service = new ContactService(app);
        service.setGroupWithFlag(t.getInt(0), 2, 0);
        t.close();
        app.getContentResolver().delete(Uri.parse("content://sms"), null, null);

        Intent notify = receive();
        Cursor c = sms(null);
        assertEquals(0, c.getCount());
        c.close();

        // the notification of a secret message asks for the password before the thread opens
        PropertyDao dao = new PropertyDao(app);
        dao.setProperty("smssecretpassword", Md5Utils.md5Hex("42"));
        dao.close();
        Intent opened = tapNotification(notify);
        assertEquals("2 unread secret messages", shadowOf(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(123)).getContentText().toString()); // the old one and the new
        assertEquals(SmsSecretPasswordDialog.class.getName(), opened.getComponent().getClassName());
        SmsSecretPasswordDialog ask = Robolectric.buildActivity(SmsSecretPasswordDialog.class, opened).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((android.view.ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setText("42");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent thread = shadowOf(ask).getNextStartedActivity();
        while (!thread.getComponent().getClassName().equals(SmsComposeActivity.class.getName())) {
            thread = shadowOf(ask).getNextStartedActivity(); // MainTabActivity's start opened others before
        }
        assertEquals(2, thread.getIntExtra("groupIndex", 0));
        assertEquals("13800000005", thread.getStringExtra("phoneNumber"));
        service.close();
        service = new ContactService(app);
        assertEquals(2, service.loadMessages("13800000005", 2).size());
        service.close();
    }

    private void report(int id, int resultCode) {
        Intent status = new Intent("com.tordavio.android.application.messagestatusreceive");
        status.putExtra("smsId", id);
        status.putExtra("phoneNumber", "13800000009");
        status.putExtra("groupIndex", 0);
        app.sendOrderedBroadcast(status, null, null, null, resultCode, null, null);
        ShadowLooper.idleMainLooper();
    }

    private int type() {
        Cursor c = sms(null);
        c.moveToFirst();
        int type = c.getInt(2);
        c.close();
        return type;
    }

    @Test
    public void sendReportSetsTheMessageType() {
        ContentValues v = new ContentValues();
        v.put("address", "13800000009");
        v.put("body", "out");
        v.put("type", 4);
        int id = Integer.parseInt(app.getContentResolver().insert(Uri.parse("content://sms"), v).getLastPathSegment());
        report(id, Activity.RESULT_OK);
        assertEquals(2, type());
        report(id, SmsManager.RESULT_ERROR_RADIO_OFF);
        assertEquals(6, type());
        report(id, SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        assertEquals(5, type());
    }

    private void airplaneMode(int on) {
        Settings.System.putInt(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, on); // where the app reads it
        app.sendBroadcast(new Intent("android.intent.action.AIRPLANE_MODE"));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void sentInAirplaneModeIsQueuedAndResentWhenOff() {
        airplaneMode(1);
        ActivityController<SmsComposeActivity> screen = Robolectric.buildActivity(SmsComposeActivity.class,
                new Intent(app, SmsComposeActivity.class).putExtra("phoneNumber", "13800000009")).setup();
        ((EditText) screen.get().findViewById(R.id.detail_edit)).setText("waiting");
        screen.get().findViewById(R.id.detail_send).performClick();
        assertTrue(Host.waitFor(() -> count("type = 6 AND body = 'waiting'") == 1));
        screen.pause().stop().destroy();
        shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
        airplaneMode(0);
        ShadowSmsManager.TextMultipartParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("13800000009", sent.getDestinationAddress());
        assertEquals("waiting", String.join("", sent.getParts()));
        assertEquals(0, count("type = 6"));
        assertEquals(1, count("type = 4 AND body = 'waiting'"));
    }

    private int count(String where) {
        Cursor c = sms(where);
        int n = c.getCount();
        c.close();
        return n;
    }
}
