package com.tordavio.android.activity;

import static com.tordavio.android.stubs.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordavio.android.R;
import com.tordavio.android.activity.sms.SmsComposeActivity;
import com.tordavio.android.adapter.DialType;
import com.tordavio.android.contact.model.CallLogEntry;
import com.tordavio.android.contacts.ContactManager;
import com.tordavio.android.service.contact.BlacklistDao;
import com.tordavio.android.service.contact.IpDialDao;
import com.tordavio.android.service.contact.PropertyDao;
import com.tordavio.android.service.contact.SpeedDialDao;
import com.tordavio.android.stubs.Host;
import com.tordavio.android.stubs.ShadowLocalActivityManager;
import com.tordavio.android.task.UserTask;
import com.tordavio.android.view.DialCallLogItemView;
import com.tordavio.android.view.DialItemView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The dial screen's jobs, from the app's start with call-log rows and contacts on the device. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class DialActivityTest {

    private ContentResolver resolver;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        device();
    }

    /** A device with one contact and three calls, and the app's singletons reset. */
    static void device() throws Exception {
        Host.setUp();
        java.lang.reflect.Field instance = ContactManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null); // the singletons outlive Robolectric's application
        DialActivity.numberView = null;
        DialActivity.flagged = false;
        contact("Anna Lee", "13800138000");
        call("13800138000", 1, 1000);
        call("13800138000", 3, 3000);
        call("02012345678", 2, 2000);
    }

    static void contact(String name, String number) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        long raw = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
        ContentValues v = new ContentValues();
        v.put("raw_contact_id", raw);
        v.put("mimetype", "vnd.android.cursor.item/name");
        v.put("data1", name);
        resolver.insert(ContactsContract.Data.CONTENT_URI, v);
        v.put("mimetype", "vnd.android.cursor.item/phone_v2");
        v.put("data1", number);
        v.put("data2", 2);
        resolver.insert(ContactsContract.Data.CONTENT_URI, v);
    }

    static void call(String number, int type, long date) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues v = new ContentValues();
        v.put("number", number);
        v.put("type", type);
        v.put("date", date);
        v.put("duration", 61);
        resolver.insert(CallLog.Calls.CONTENT_URI, v);
    }

    /** The dial tab as the tab bar opens it. */
    static DialActivity openDial() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.getTabHost().setCurrentTab(0);
        DialActivity dial = (DialActivity) main.getLocalActivityManager().getCurrentActivity();
        waitFor(() -> dial.contactAdapter.getCount() > 0);
        while (started() != null) {
            // the log-in screen of the first start
        }
        return dial;
    }

    /** The pad's keys in order 1..9, *, 0, #, contacts, call, keypad. */
    static List<ImageView> keys(View v, List<ImageView> out) {
        if (v instanceof ImageView) {
            out.add((ImageView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                keys(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    static void type(DialActivity dial, String digits) throws Exception {
        List<ImageView> keys = keys(dial.keypad, new ArrayList<>());
        for (char c : digits.toCharArray()) {
            keys.get(c == '0' ? 10 : c == '*' ? 9 : c == '#' ? 11 : c - '1').performClick();
        }
        settle();
    }

    /**
     * Lets the search tasks that the typing started finish: the pool's one thread runs them in
     * order, so they are done when a mark queued after them has run.
     */
    static void settle() throws Exception {
        java.lang.reflect.Field field = UserTask.class.getDeclaredField("executor");
        field.setAccessible(true);
        java.util.concurrent.ThreadPoolExecutor tasks = (java.util.concurrent.ThreadPoolExecutor) field.get(null);
        java.util.concurrent.FutureTask<Void> mark = new java.util.concurrent.FutureTask<>(() -> null);
        tasks.execute(mark);
        waitFor(() -> mark.isDone() && tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view the list shows at a row, as a tap or long press hands it to the listeners. */
    static View row(DialActivity dial, int position) {
        return dial.contactAdapter.getView(position, null, dial.listView);
    }

    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void ok() {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void longNumberScrollsAndCallKeyDialsAllOfIt() throws Exception {
        DialActivity dial = openDial();
        type(dial, "0086138001380001");
        assertEquals("...6138001380001", DialActivity.numberView.getText().toString());
        keys(dial.keypad, new ArrayList<>()).get(13).performClick(); // call
        assertEquals("tel:0086138001380001", started().getData().toString());
        new BackspaceClickListener(dial).onClick(null);
        assertEquals("...8613800138000", DialActivity.numberView.getText().toString());
        new DialLongClickListener(dial).onLongClick(null);
        assertEquals("", DialActivity.numberView.getText().toString());
        assertEquals(0, dial.keypad.getDialedNumber().length());
    }

    @Test
    public void typingSearchesContactsAndTellsThePlace() throws Exception {
        DialActivity dial = openDial();
        type(dial, "020");
        assertEquals("Guangzhou", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.dial_location_id)).getText());
        assertEquals(DialType.DIALADD.ordinal(), dial.contactAdapter.getType());
        assertEquals(3, dial.contactAdapter.getCount());
        new DialLongClickListener(dial).onLongClick(null);
        settle();
        assertEquals(DialType.DIALHOSTORY.ordinal(), dial.contactAdapter.getType());
        type(dial, "2662"); // A-N-N-A
        assertEquals(DialType.DIALCONTACT.ordinal(), dial.contactAdapter.getType());
        assertEquals(1, dial.contactAdapter.getCount());
        new BackspaceClickListener(dial).onClick(null);
        settle();
        assertEquals(1, dial.contactAdapter.getCount());
        new DialLongClickListener(dial).onLongClick(null);
        type(dial, "1380013");
        assertEquals("13800138000", ((DialItemView) row(dial, 0)).getContact().getPhone());
        dial.listView.performItemClick(row(dial, 0), 0, 0);
        assertEquals("tel:13800138000", started().getData().toString());
    }

    @Test
    public void secretCodeIsBroadcastAndCleared() throws Exception {
        DialActivity dial = openDial();
        type(dial, "*#*#4636#*#*");
        assertEquals("", DialActivity.numberView.getText().toString());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("android_secret_code://4636", sent.get(sent.size() - 1).getData().toString());
    }

    @Test
    public void longPressKeysCallVoicemailSpeedDialAndPlus() throws Exception {
        DialActivity dial = openDial();
        List<ImageView> keys = keys(dial.keypad, new ArrayList<>());
        keys.get(0).performLongClick();
        assertEquals("voicemail:", started().getData().toString());
        SpeedDialDao dao = new SpeedDialDao(dial);
        dao.updateSpeedDial(3, "Anna Lee", "mobile", "13800138000");
        dao.close();
        keys.get(2).performLongClick();
        assertEquals("tel:13800138000", started().getData().toString());
        keys.get(3).performLongClick(); // slot 4 is empty: offers to set it
        ok();
        assertEquals(SpeedDialActivity.class.getName(), started().getComponent().getClassName());
        keys.get(10).performLongClick();
        assertEquals("+", DialActivity.numberView.getText().toString());
    }

    @Test
    public void callLogShowsOneRowANumberNewestFirstWithContactNames() throws Exception {
        DialActivity dial = openDial();
        assertEquals(2, dial.contactAdapter.getCount());
        CallLogEntry first = ((DialCallLogItemView) row(dial, 0)).getRecord();
        assertEquals("13800138000", first.getNumber());
        assertEquals(2, first.getCount());
        assertEquals(3, first.getType());
        assertEquals("Anna Lee", first.getName());
        assertEquals("02012345678", ((DialCallLogItemView) row(dial, 1)).getRecord().getNumber());
        call("075512345678", 1, 4000); // a new call shows at once
        waitFor(() -> dial.contactAdapter.getCount() == 3);
        assertEquals("075512345678", ((DialCallLogItemView) row(dial, 0)).getRecord().getNumber());
        dial.listView.performItemClick(row(dial, 0), 0, 0);
        assertEquals("tel:075512345678", started().getData().toString());
    }

    @Test
    public void missedCallsAreMarkedReadOnResume() throws Exception {
        openDial();
        Cursor c = resolver.query(CallLog.Calls.CONTENT_URI, null, "type = 3 and new = 1", null, null);
        assertEquals(0, c.getCount());
        c.close();
    }

    @Test
    public void callLogRowMenuDeletesOpensDetailAndBlacklists() throws Exception {
        DialActivity dial = openDial();
        long down = SystemClock.uptimeMillis(); // a real long press on the first row: its menu and no call
        dial.listView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout()));
        dial.listView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        AlertDialog menu = dialog();
        assertNull(started());
        shadowOf(menu).clickOnItem(1);
        Intent detail = started();
        assertEquals(CallLogDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("13800138000", detail.getStringExtra("phoneNumber"));
        dial.onItemLongClick(dial.listView, row(dial, 0), 0, 0);
        shadowOf(dialog()).clickOnItem(4); // matched to a contact: look
        assertEquals("android.intent.action.detailcontact", started().getAction());
        dial.onItemLongClick(dial.listView, row(dial, 1), 1, 1);
        shadowOf(dialog()).clickOnItem(6); // not matched: add to blacklist
        ok();
        BlacklistDao black = new BlacklistDao(dial);
        assertTrue(black.findAll().size() == 1);
        black.close();
        dial.onItemLongClick(dial.listView, row(dial, 0), 0, 0);
        shadowOf(dialog()).clickOnItem(3);
        ok();
        Cursor c = resolver.query(CallLog.Calls.CONTENT_URI, null, "number = '13800138000'", null, null);
        assertEquals(0, c.getCount());
        c.close();
        waitFor(() -> dial.contactAdapter.getCount() == 1);
        assertEquals(1, dial.contactAdapter.getCount());
    }

    @Test
    public void contactRowMenuCallsWithIpPrefixAndOpensContact() throws Exception {
        DialActivity dial = openDial();
        IpDialDao ip = new IpDialDao(dial);
        ip.insertIpDial("17951", true);
        ip.close();
        type(dial, "2662");
        dial.onItemLongClick(dial.listView, row(dial, 0), 0, 0);
        shadowOf(dialog()).clickOnItem(0);
        assertEquals("tel://1795113800138000", started().getData().toString());
        dial.onItemLongClick(dial.listView, row(dial, 0), 0, 0);
        shadowOf(dialog()).clickOnItem(1);
        assertEquals("13800138000", started().getStringExtra("phoneNumber"));
        dial.onItemLongClick(dial.listView, row(dial, 0), 0, 0);
        shadowOf(dialog()).clickOnItem(3);
        Intent edit = started();
        assertEquals("android.intent.action.detailcontact", edit.getAction());
        assertEquals(1, edit.getIntExtra("action_type", 0));
    }

    @Test
    public void addItemsComposeSmsOrPickContact() throws Exception {
        DialActivity dial = openDial();
        type(dial, "5550100");
        dial.listView.performItemClick(row(dial, 0), 0, 0);
        Intent sms = started();
        assertEquals(SmsComposeActivity.class.getName(), sms.getComponent().getClassName());
        assertEquals("5550100", sms.getStringExtra("phoneNumber"));
        dial.listView.performItemClick(row(dial, 2), 2, 2);
        Intent pick = started();
        assertEquals(DialselectContactActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("dial_type", pick.getStringExtra("Type_"));
    }

    @Test
    public void menuClearsCallLogAndSwitchesIpAutoCall() throws Exception {
        DialActivity dial = openDial();
        dial.onItemClick2(null, null, 0, 0);
        ok();
        Cursor c = resolver.query(CallLog.Calls.CONTENT_URI, null, null, null, null);
        assertEquals(0, c.getCount());
        c.close();
        dial.onItemClick2(null, null, 1, 1); // no location code yet: asks for one
        ok();
        assertEquals(IpSettingActivity.class.getName(), started().getComponent().getClassName());
        PropertyDao dao = new PropertyDao(dial);
        dao.setProperty("location_code", "010".getBytes());
        dao.close();
        dial.onItemClick2(null, null, 1, 1);
        assertTrue(MainTabActivity.getInstance().getAppState().loadSoftwareSettings().isIpAutoCall());
        dial.onItemClick2(null, null, 3, 3); // key effect: tone off
        shadowOf(dialog()).clickOnItem(0);
        ok();
        assertFalse(MainTabActivity.getInstance().getAppState().loadSoftwareSettings().isKeyToneOn());
        assertFalse(dial.isKeyToneEnabled());
    }
}
