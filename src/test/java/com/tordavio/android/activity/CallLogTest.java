package com.tordavio.android.activity;

import static com.tordavio.android.activity.DialActivityTest.ok;
import static com.tordavio.android.activity.DialActivityTest.openDial;
import static com.tordavio.android.activity.DialActivityTest.row;
import static com.tordavio.android.activity.DialActivityTest.started;
import static com.tordavio.android.stubs.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.CallLog;
import android.view.View;
import android.widget.TextView;

import com.tordavio.android.R;
import com.tordavio.android.contact.model.CallLogEntry;
import com.tordavio.android.stubs.ShadowLocalActivityManager;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The call-log detail of one number, opened from the dial screen's call-log row menu. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class CallLogTest {

    @Test
    public void detailListsTheNumbersCallsAndDeletesOne() throws Exception {
        DialActivityTest.device();
        DialActivity dial = openDial();
        dial.onItemLongClick(dial.listView, row(dial, 0), 0, 0);
        shadowOf(DialActivityTest.dialog()).clickOnItem(1);
        Intent intent = started();
        CallLogDetailActivity detail = Robolectric.buildActivity(CallLogDetailActivity.class, intent).setup().get();
        waitFor(() -> detail.listView.getAdapter() != null);
        assertEquals("Anna Lee", ((TextView) detail.findViewById(R.id.detail_name)).getText());
        assertEquals(2, detail.listView.getAdapter().getCount());
        CallLogEntry newest = (CallLogEntry) detail.listView.getAdapter().getItem(0);
        assertEquals(3, newest.getType());
        assertEquals(61L, (long) newest.getDuration());

        detail.listView.onItemLongClick(detail.listView, null, 0, 0);
        ok();
        waitFor(() -> detail.listView.getAdapter().getCount() == 1);
        assertEquals(1, detail.listView.getAdapter().getCount());
        assertEquals(1, ((CallLogEntry) detail.listView.getAdapter().getItem(0)).getType());
        DialActivityTest.call("13800138000", 2, 5000); // a new call of the number shows while visible
        waitFor(() -> detail.listView.getAdapter().getCount() == 2);
        assertEquals(2, detail.listView.getAdapter().getCount());
    }

    @Test
    public void detailShowsAnHourLongCallAsItsDurationNotAClockTime() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            DialActivityTest.device();
            ContentValues v = new ContentValues();
            v.put("number", "13800138000");
            v.put("type", 1);
            v.put("date", 4000L);
            v.put("duration", 3661);
            RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, v);
            DialActivity dial = openDial();
            dial.onItemLongClick(dial.listView, row(dial, 0), 0, 0);
            shadowOf(DialActivityTest.dialog()).clickOnItem(1);
            CallLogDetailActivity detail = Robolectric.buildActivity(CallLogDetailActivity.class, started()).setup().get();
            waitFor(() -> detail.listView.getAdapter() != null);
            View newest = detail.listView.getAdapter().getView(0, null, detail.listView);
            assertEquals("01h 01min 01s", ((TextView) newest.findViewById(R.id.detail_item_duration)).getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
