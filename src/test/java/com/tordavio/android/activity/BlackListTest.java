package com.tordavio.android.activity;

import static com.tordavio.android.activity.DialActivityTest.ok;
import static com.tordavio.android.activity.DialActivityTest.openDial;
import static com.tordavio.android.activity.DialActivityTest.started;
import static com.tordavio.android.stubs.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import com.tordavio.android.R;
import com.tordavio.android.application.AppConstants;
import com.tordavio.android.service.contact.BlacklistDao;
import com.tordavio.android.service.contact.CallLogDao;
import com.tordavio.android.service.contact.ContactService;
import com.tordavio.android.stubs.ShadowLocalActivityManager;
import com.tordavio.android.util.BlackListDialogs;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The blacklist: adding numbers, its screen, blocking a call and the blocked-call log; the secret list screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class BlackListTest {

    private DialActivity dial;

    @Before
    public void setUp() throws Exception {
        DialActivityTest.device();
        AppConstants.SHARED_VALUE = null;
        dial = openDial();
    }

    private void add(String number) {
        BlackListDialogs.showAddConfirm(dial, Arrays.asList(number));
        ok();
    }

    private static void release(View item, int deleteId) {
        View delete = item.findViewById(deleteId);
        ((View.OnTouchListener) item).onTouch(delete, MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addingSkipsListedAndSecretNumbers() throws Exception {
        add("+86020-12345678");
        assertEquals(dial.getString(R.string.add_to_black_list_success), ShadowToast.getTextOfLatestToast());
        add("02012345678");
        assertEquals("02012345678 is already in the blacklist", ShadowToast.getTextOfLatestToast());
        secret("5550100");
        add("5550100");
        BlacklistDao dao = new BlacklistDao(dial);
        assertEquals(1, dao.findAll().size());
        assertTrue(dao.containsNumber("02012345678"));
        dao.close();
    }

    @Test
    public void blackListScreenOpensBlockedCallsAndDeletes() throws Exception {
        add("13800138000");
        dial.onItemClick2(null, null, 5, 5);
        ServiceActivity service = Robolectric.buildActivity(ServiceActivity.class, started()).setup().get();
        service.onIndexedClick(null, R.string.service_black_list);
        BlackListActivity list = Robolectric.buildActivity(BlackListActivity.class, started()).setup().get();
        assertEquals(1, list.adapter.getCount());
        View item = list.adapter.getView(0, null, null);
        String shown = ContactsListActivityTest.texts(item);
        assertTrue(shown, shown.startsWith("Anna Lee|13800138000")); // the contact's name, then the number
        ((android.widget.ListView) list.findViewById(R.id.black_list)).performItemClick(item, 0, 0);
        Intent detail = started();
        assertEquals(BlackListCallLogDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("13800138000", detail.getStringExtra("phoneNumber"));

        release(item, R.id.black_list_item_delete);
        ok();
        assertTrue(list.isFinishing());
        assertEquals(list.getString(R.string.no_black_list_content), ShadowToast.getTextOfLatestToast());
        assertTrue(new BlacklistDao(list).findAll().isEmpty());
    }

    @Test
    public void ringingBlackListedCallIsEndedAndMovedToTheBlockedLog() throws Exception {
        add("02012345678");
        Context app = RuntimeEnvironment.getApplication();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "02012345678");
        Intent ringing = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        ringing.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
        ringing.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "02012345678");
        app.sendBroadcast(ringing);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("02012345678", AppConstants.SHARED_VALUE);

        DialActivityTest.call("02012345678", 1, System.currentTimeMillis() + 1000); // the phone logs the ended call
        waitFor(() -> AppConstants.SHARED_VALUE == null);
        Cursor c = app.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, "type = 1 and number = '02012345678'", null, null);
        assertEquals(0, c.getCount());
        c.close();

        Intent intent = new Intent(app, BlackListCallLogDetailActivity.class).putExtra("phoneNumber", "02012345678");
        BlackListCallLogDetailActivity detail = Robolectric.buildActivity(BlackListCallLogDetailActivity.class, intent).setup().get();
        waitFor(() -> detail.listView.getAdapter() != null && detail.listView.getAdapter().getCount() == 1);
        assertEquals(1, detail.listView.getAdapter().getCount());
        DialActivityTest.call("02012345678", 3, System.currentTimeMillis() + 2000);
        AppConstants.SHARED_VALUE = "02012345678"; // a second blocked call
        waitFor(() -> detail.listView.getAdapter().getCount() == 2); // shown while the screen is open
        detail.listView.onItemLongClick(detail.listView, null, 0, 0);
        ok();
        assertEquals(1, detail.listView.getAdapter().getCount());
        CallLogDao blocked = new CallLogDao(detail);
        assertEquals(1, blocked.findByNumber("02012345678").size());
        blocked.close();
        detail.onItemClick2(null, null, 0, 0); // menu: delete
        assertTrue(detail.isFinishing());
        CallLogDao dao = new CallLogDao(detail);
        assertTrue(dao.findByNumber("02012345678").isEmpty());
        dao.close();
    }

    /** A conversation with the number, moved into the secret box as the SMS screen does. */
    private void secret(String number) throws Exception {
        ContentValues sms = new ContentValues();
        sms.put("address", number);
        sms.put("body", "hello");
        sms.put("date", 1000L);
        sms.put("type", 1);
        Uri uri = dial.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
        Cursor c = dial.getContentResolver().query(uri, new String[] { "thread_id" }, null, null, null);
        c.moveToFirst();
        int thread = c.getInt(0);
        c.close();
        ContactService store = new ContactService(dial);
        store.setGroupWithFlag(thread, 2, 0);
        store.close();
    }

    @Test
    public void secretListScreenMovesANumberOut() throws Exception {
        secret("5550100");
        Intent intent = new Intent(dial, BlackListActivity.class).putExtra("type", "secret");
        BlackListActivity list = Robolectric.buildActivity(BlackListActivity.class, intent).setup().get();
        assertEquals(1, list.adapter.getCount());
        release(list.adapter.getView(0, null, null), R.id.black_list_item_delete);
        ok();
        waitFor(list::isFinishing);
        assertTrue(list.isFinishing());
        ContactService store = new ContactService(dial);
        assertNull(store.findContactName("5550100"));
        store.close();
    }
}
