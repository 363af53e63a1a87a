package com.tordavio.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.provider.CallLog;
import android.view.View;
import android.widget.TextView;

import com.tordavio.android.R;
import com.tordavio.android.activity.DialActivity;
import com.tordavio.android.activity.MainTabActivity;
import com.tordavio.android.stubs.Host;
import com.tordavio.android.stubs.ShadowLocalActivityManager;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The home-screen widget as the launcher's AppWidgetManager runs it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class HozomWidgetTest {

    private static void waitFor(BooleanSupplier done) {
        assertTrue(Host.waitFor(done));
    }

    /** The missed-call badge follows the call log, and a section opens its tab. */
    @Test
    public void showsMissedCallsAndOpensTheTab() throws Exception {
        Host.setUp();
        Context app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = shadowOf(manager).createWidget(HozomWidget.class, R.layout.hozom_widget_fram);
        View widget = shadowOf(manager).getViewFor(id);
        TextView missed = widget.findViewById(R.id.widget_miss_call_count);
        waitFor(() -> widget.findViewById(R.id.widget_sms_layout).hasOnClickListeners());
        assertEquals(View.GONE, missed.getVisibility());

        ContentValues call = new ContentValues();
        call.put("number", "5550100");
        call.put("date", System.currentTimeMillis());
        call.put("type", CallLog.Calls.MISSED_TYPE);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
        waitFor(() -> "1".equals(missed.getText().toString()));
        assertEquals(View.VISIBLE, missed.getVisibility());

        widget.findViewById(R.id.widget_call_layout).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(WidgetKeys.CALL_KEY, open.getStringExtra("widget_type"));
        // the dial tab it opens marks the missed calls as seen
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, open).setup().get();
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof DialActivity);
        waitFor(() -> missed.getVisibility() == View.GONE);
    }
}
