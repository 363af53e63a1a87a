package com.tordavio.android.activity.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.PduBody;
import com.google.android.mms.pdu.PduComposer;
import com.google.android.mms.pdu.PduPart;
import com.google.android.mms.pdu.SendReq;
import com.tordavio.android.R;
import com.tordavio.android.contact.model.MessageInfo;
import com.tordavio.android.service.MessageNotificationService;
import com.tordavio.android.service.MmsTransactionService;
import com.tordavio.android.service.contact.ContactService;
import com.tordavio.android.stubs.Host;
import com.tordavio.android.stubs.MmsCentre;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** MMS: sending a picture message to the MMS centre, and an incoming MMS notification downloaded from it. */
@RunWith(RobolectricTestRunner.class)
public class MmsTest {

    private MmsCentre centre;
    private ContentResolver resolver;

    @Before
    public void setUp() throws Exception {
        centre = MmsCentre.start();
        Host.setUp();
        SmsComposeActivity.activeInstanceCount = 0; // screens of earlier tests were never stopped
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /** Runs each service the app started, as the system would, until the condition holds. */
    private static void runServices(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (next.getComponent().getClassName().equals(MmsTransactionService.class.getName())) {
                    Robolectric.buildService(MmsTransactionService.class, next).create().startCommand(0, 1);
                }
            }
            SmsListTest.idle();
        }
    }

    private int count(String uri, String where) {
        Cursor c = resolver.query(Uri.parse(uri), null, where, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void sendPictureMessage() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmsComposeActivity.class);
        intent.putExtra("phoneNumber", "13800000007");
        SmsComposeActivity a = Robolectric.buildActivity(SmsComposeActivity.class, intent).setup().get();
        new AttachmentPickerListener(a).onItemClick2(null, null, 0, 0);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(a.mmsDraft.isDirty());
        a.detailEdit.setText("look at this");
        a.findViewById(R.id.detail_send).performClick();
        runServices(() -> count("content://mms/sent", null) > 0);
        assertEquals(1, centre.getSent().size());
        assertEquals(1, count("content://mms/sent", null));
        // the sent one is read: with one incoming MMS the notification counts one unread
        push();
        runServices(() -> count("content://mms/inbox", "m_type = 132") > 0);
        Robolectric.buildService(MessageNotificationService.class, new Intent().putExtra("address", "13800000005")).create().startCommand(0, 1);
        Notification n = shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(123);
        assertEquals("1 unread MMS", shadowOf(n).getContentText().toString());
    }

    /** Stores a message at the centre and pushes its m-notification-ind to the app's receiver. */
    private void push() throws Exception {
        SendReq message = new SendReq();
        message.setFrom(new EncodedStringValue("13800000005"));
        message.setTo(new EncodedStringValue[] {new EncodedStringValue("13800000001")});
        PduBody body = new PduBody();
        PduPart text = new PduPart();
        text.setContentType("text/plain".getBytes());
        text.setCharset(106);
        text.setContentLocation("text.txt".getBytes());
        text.setData("hi by mms".getBytes());
        body.addPart(text);
        message.setBody(body);
        String location = centre.deliver(new PduComposer(RuntimeEnvironment.getApplication(), message).make());

        ByteArrayOutputStream ind = new ByteArrayOutputStream();
        ind.write(new byte[] {(byte) 0x8C, (byte) 0x82, (byte) 0x98});
        ind.write("T1".getBytes());
        ind.write(0);
        ind.write(new byte[] {(byte) 0x8D, (byte) 0x92, (byte) 0x89, 13, (byte) 0x80});
        ind.write("13800000005".getBytes());
        ind.write(0);
        ind.write(new byte[] {(byte) 0x8A, (byte) 0x80, (byte) 0x8E, 1, 100, (byte) 0x88, 3, (byte) 0x81, 1, 100, (byte) 0x83});
        ind.write(location.getBytes());
        ind.write(0);
        Intent push = new Intent("android.provider.Telephony.WAP_PUSH_RECEIVED");
        // no type: Robolectric's manifest reader drops the receiver's mimeType, so a typed intent finds no receiver
        push.putExtra("data", ind.toByteArray());
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(push, null);
    }

    @Test
    public void incomingNotificationIsDownloaded() throws Exception {
        push();
        runServices(() -> count("content://mms/inbox", "m_type = 130") == 0 && centre.getSent().size() > 0);
        assertEquals(1, count("content://mms/inbox", "m_type = 132"));
        assertEquals(0, count("content://mms/inbox", "m_type = 130"));
    }

    @Test
    public void mmsFromSecretNumberIsDownloadedIntoTheSecretGroup() throws Exception {
        SmsListTest.sms(resolver, "13800000005", "moved away", 1);
        ContactService service = new ContactService(RuntimeEnvironment.getApplication());
        service.setGroupWithFlag(1, 2, 0);
        push();
        runServices(() -> centre.getSent().size() > 0);
        List<MessageInfo> secret = service.loadMessages("13800000005", 2);
        service.close();
        assertEquals(0, count("content://mms", null));
        assertEquals(2, secret.size());
        assertEquals(132, secret.get(1).getMaxSize());
    }

    @Test
    public void downloadButtonFetchesAndTapShowsTheMessage() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_key_mms_auto_retrieval", false).commit();
        push();
        runServices(() -> centre.getSent().size() > 0);
        assertEquals(1, count("content://mms/inbox", "m_type = 130"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmsComposeActivity.class);
        intent.putExtra("phoneNumber", "13800000005");
        SmsComposeActivity a = Robolectric.buildActivity(SmsComposeActivity.class, intent).setup().get();
        assertTrue(Host.waitFor(() -> a.detailListView.getAdapter() != null && a.detailListView.getAdapter().getCount() == 1));
        a.detailListView.measure(0, 0);
        a.detailListView.layout(0, 0, 480, 800);
        a.detailListView.getChildAt(0).findViewById(R.id.sms_detail_item_download).performClick();
        runServices(() -> count("content://mms/inbox", "m_type = 132") > 0);
        assertEquals(1, count("content://mms/inbox", "m_type = 132"));
        // the open screen reloads as the download is stored and shows its text; a tap shows the message
        assertTrue(Host.waitFor(() -> texts(a.detailListView.getAdapter().getView(0, null, a.detailListView)).contains("hi by mms")));
        a.detailListView.performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String shown = texts(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains("hi by mms"));
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i))).append('\n');
            }
        }
        return all.toString();
    }
}
