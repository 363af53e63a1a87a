package com.tordavio.android.activity.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.tordavio.android.R;
import com.tordavio.android.activity.MainTabActivity;
import com.tordavio.android.application.SmsReceiversTest;
import com.tordavio.android.contact.model.MessageInfo;
import com.tordavio.android.contacts.ContactManager;
import com.tordavio.android.service.SmsTransactionService;
import com.tordavio.android.service.contact.ContactService;
import com.tordavio.android.service.contact.PropertyDao;
import com.tordavio.android.stubs.Host;
import com.tordavio.android.stubs.ShadowLocalActivityManager;
import com.tordavio.android.util.Md5Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The SMS tab: threads from the telephony provider, groups, secret password, search, deleting. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class SmsListTest {

    private ContentResolver resolver;

    @Before
    public void setUp() {
        Host.setUp();
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    static void sms(ContentResolver resolver, String address, String body, int type) {
        ContentValues v = new ContentValues();
        v.put("address", address);
        v.put("body", body);
        v.put("type", type);
        resolver.insert(Uri.parse("content://sms"), v);
    }

    /** Runs posted work and lets background threads finish (bounded). */
    static void idle() {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SmsActivity openSmsTab() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.getTabHost().setCurrentTab(2);
        idle();
        return (SmsActivity) main.getLocalActivityManager().getCurrentActivity();
    }

    private int count(String uri) {
        Cursor c = resolver.query(Uri.parse(uri), null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    private static void clickGroup(SmsActivity sms, int index) {
        sms.groupListView.performItemClick(null, index, index);
        idle();
    }

    private static void setPassword(SmsActivity sms, String password) {
        shadowOf(sms).setCurrentFocus(sms.passwordInput); // Robolectric keeps the focus apart from the views
        sms.passwordInput.setText(password);
        sms.confirmPasswordInput.setText(password);
        sms.findViewById(R.id.sms_secret_input_ok).performClick();
    }

    @Test
    public void smsTabListsThreads() {
        sms(resolver, "13800000001", "hello there", 1);
        sms(resolver, "13800000002", "second thread", 2);
        SmsActivity sms = openSmsTab();
        assertEquals(2, sms.smsListView.getAdapter().getCount());
        assertEquals("Conversations: 2", sms.searchCountText.getText().toString());
        // a second main screen that closes, as on rotation, leaves its SMS tab listening to nothing
        int listening = ContactManager.getInstance(sms).changeListeners.size();
        ActivityController<MainTabActivity> closed = Robolectric.buildActivity(MainTabActivity.class).setup();
        closed.get().getTabHost().setCurrentTab(2);
        closed.pause().stop().destroy();
        assertEquals(listening, ContactManager.getInstance(sms).changeListeners.size());
    }

    @Test
    public void groupShowsItsLocalConversations() {
        MessageInfo draft = new MessageInfo();
        draft.setRecipient("draft text");
        draft.setStatus(3);
        ContactService service = new ContactService(RuntimeEnvironment.getApplication());
        service.saveMessage(draft, "13800000003", 1);
        service.close();
        SmsActivity sms = openSmsTab();
        clickGroup(sms, 1);
        assertEquals(1, sms.smsListView.getMode());
        assertEquals(1, sms.smsListView.getAdapter().getCount());
        assertEquals(sms.getResources().getStringArray(R.array.sms_group_name)[1], sms.titleName.getText().toString());
    }

    @Test
    public void secretGroupSetsAndAsksForThePassword() {
        SmsActivity sms = openSmsTab();
        clickGroup(sms, 2);
        assertEquals(View.INVISIBLE, sms.smsListView.getVisibility());
        setPassword(sms, "1234");
        PropertyDao dao = new PropertyDao(sms);
        assertEquals(Md5Utils.md5Hex("1234"), dao.getProperty("smssecretpassword"));
        dao.close();
        assertEquals(View.VISIBLE, sms.smsListView.getVisibility());

        clickGroup(sms, 0);
        clickGroup(sms, 2);
        assertEquals(View.GONE, sms.secondPasswordRow.getVisibility());
        sms.passwordInput.setText("999");
        sms.findViewById(R.id.sms_secret_input_ok).performClick();
        assertEquals(View.INVISIBLE, sms.smsListView.getVisibility());
        sms.passwordInput.setText("1234");
        sms.findViewById(R.id.sms_secret_input_ok).performClick();
        assertEquals(View.VISIBLE, sms.smsListView.getVisibility());
    }

    @Test
    public void searchFiltersThreads() {
        sms(resolver, "13800000001", "hello there", 1);
        sms(resolver, "13800000002", "second thread", 1);
        SmsActivity sms = openSmsTab();
        sms.searchEdit.setText("hello");
        idle();
        assertEquals(1, sms.smsListView.getAdapter().getCount());
        assertEquals(View.VISIBLE, sms.deleteLayout.getVisibility());
    }

    @Test
    public void menuDeleteRemovesSelectedThreads() {
        sms(resolver, "13800000001", "hello there", 1);
        sms(resolver, "13800000002", "second thread", 1);
        SmsActivity sms = openSmsTab();
        new SmsMenuItemListener(sms).onItemClick2(null, null, 1, 1);
        sms.findViewById(R.id.sms_delete_selectAll).performClick();
        assertEquals(2, sms.smsListView.getAdapter().getSelection().size());
        sms.findViewById(R.id.sms_delete_ok).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, count("content://sms"));
    }

    @Test
    public void clearGroupDeletesAllThreads() {
        sms(resolver, "13800000001", "hello there", 1);
        SmsActivity sms = openSmsTab();
        sms.groupListView.getOnItemLongClickListener().onItemLongClick(sms.groupListView, null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, count("content://sms"));
    }

    @Test
    public void longPressMovesThreadIntoSecretGroup() {
        sms(resolver, "13800000001", "hello there", 1);
        PropertyDao dao = new PropertyDao(RuntimeEnvironment.getApplication());
        dao.setProperty("smssecretpassword", Md5Utils.md5Hex("1"));
        dao.close();
        SmsActivity sms = openSmsTab();
        sms.smsListView.measure(0, 0);
        sms.smsListView.layout(0, 0, 480, 800);
        View row = sms.smsListView.getChildAt(1);
        sms.smsListView.onItemLongClick(sms.smsListView, row, 1, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, count("content://sms"));
        ContactService service = new ContactService(sms);
        assertNotNull(service.findThreadByPhone("13800000001"));
        assertEquals(1, service.loadMessages("13800000001", 2).size());
        service.close();
    }

    @Test
    public void longPressDeletesThread() {
        sms(resolver, "13800000001", "hello there", 1);
        sms(resolver, "13800000002", "second", 1);
        SmsActivity sms = openSmsTab();
        sms.smsListView.measure(0, 0);
        sms.smsListView.layout(0, 0, 480, 800);
        sms.smsListView.onItemLongClick(sms.smsListView, sms.smsListView.getChildAt(1), 1, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, count("content://sms"));
    }

    @Test
    public void longPressMovesThreadOutOfSecretGroup() throws Exception {
        sms(resolver, "13800000005", "hidden", 1);
        ContactService service = new ContactService(RuntimeEnvironment.getApplication());
        service.setGroupWithFlag(1, 2, 0);
        service.close();
        resolver.delete(Uri.parse("content://sms"), null, null);
        SmsActivity sms = openSmsTab();
        clickGroup(sms, 2);
        setPassword(sms, "1");
        sms.smsListView.measure(0, 0);
        sms.smsListView.layout(0, 0, 480, 800);
        sms.smsListView.onItemLongClick(sms.smsListView, sms.smsListView.getChildAt(1), 1, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, count("content://sms"));
        service = new ContactService(RuntimeEnvironment.getApplication());
        assertEquals(0, service.loadMessages("13800000005", 2).size());
        service.close();
        // the number left the secret list: its next SMS goes to the inbox
        Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the move is done
        Intent in = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] {SmsReceiversTest.PDU});
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(in.putExtra("format", "3gpp"), null);
        shadowOf(Looper.getMainLooper()).idle();
        do { // past the services the move started
            in = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!in.getComponent().getClassName().equals(SmsTransactionService.class.getName()));
        Robolectric.buildService(SmsTransactionService.class, in).create().startCommand(0, 1);
        assertEquals(2, count("content://sms"));
    }
}
