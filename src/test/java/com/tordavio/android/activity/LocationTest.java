package com.tordavio.android.activity;

import static com.tordavio.android.activity.DialActivityTest.openDial;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tordavio.android.R;
import com.tordavio.android.application.AppConstants;
import com.tordavio.android.stubs.ShadowLocalActivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The caller-location popup on calls, placed where SettingLocation put it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class LocationTest {

    private static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void popupShowsPlaceAndCarrierWhereItWasDragged() throws Exception {
        DialActivityTest.device();
        DialActivity dial = openDial();
        ActivityController<SettingLocation> controller = Robolectric.buildActivity(SettingLocation.class, new Intent(dial, SettingLocation.class)).setup();
        SettingLocation setting = controller.get();
        View button = setting.findViewById(R.id.btn);
        int top = button.getTop();
        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        touch(button, MotionEvent.ACTION_MOVE, 40, 110);
        controller.pause();
        String saved = MainTabActivity.getInstance().getAppState().loadSoftwareSettings().getLocation();
        assertEquals(setting.left + ";" + setting.top + ";" + setting.right + ";" + setting.bottom, saved);
        assertEquals(top + 100, setting.top);

        Context app = RuntimeEnvironment.getApplication();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "13802101234"));
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("Shanghai(" + AppConstants.CARRIER_NAMES[0] + ")", ((TextView) toast.getView().findViewById(R.id.location_text)).getText());
        assertEquals(Gravity.TOP | Gravity.LEFT, toast.getGravity());
        assertEquals(setting.top, toast.getYOffset());

        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        int shown = ShadowToast.shownToastCount();
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(7));
        assertEquals(shown, ShadowToast.shownToastCount()); // no more re-shows once the call ended
    }
}
