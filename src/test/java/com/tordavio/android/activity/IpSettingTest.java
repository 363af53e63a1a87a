package com.tordavio.android.activity;

import static com.tordavio.android.activity.DialActivityTest.ok;
import static com.tordavio.android.activity.DialActivityTest.openDial;
import static com.tordavio.android.activity.DialActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.tordavio.android.R;
import com.tordavio.android.service.contact.PropertyDao;
import com.tordavio.android.stubs.ShadowLocalActivityManager;
import com.tordavio.android.util.ContactHelper;
import com.tordavio.android.view.IpSettingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** IP dial settings: prefixes, the one selected, the location code, and the IP call with it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class IpSettingTest {

    private static void add(IpSettingActivity ip, int button, String text) {
        ip.findViewById(button).performClick();
        ((EditText) DialActivityTest.dialog().findViewById(R.id.add_content)).setText(text);
        ok();
    }

    @Test
    public void prefixesAreAddedSelectedDeletedAndUsed() throws Exception {
        DialActivityTest.device();
        DialActivity dial = openDial();
        dial.onItemClick2(null, null, 2, 2);
        IpSettingActivity ip = Robolectric.buildActivity(IpSettingActivity.class, started()).setup().get();
        add(ip, R.id.add_button_ip, "17951");
        add(ip, R.id.add_button_ip, "12593");
        add(ip, R.id.add_button_ip, "17951");
        assertEquals(ip.getString(R.string.dial_phone_different), ShadowToast.getTextOfLatestToast());
        assertEquals(2, ip.getIpAdapter().getCount());
        assertEquals("17951", ContactHelper.getDialPrefix(ip)); // the first one added

        View second = ip.getIpAdapter().getView(1, null, null);
        ip.onItemClick(null, second, 1, 1);
        assertEquals("12593", ContactHelper.getDialPrefix(ip));

        add(ip, R.id.add_button_location_code, "0755");
        PropertyDao dao = new PropertyDao(ip);
        assertEquals("0755", new String((byte[]) dao.getProperty("location_code")));
        dao.close();

        IpSettingView selected = (IpSettingView) ip.getIpAdapter().getView(1, null, null);
        View delete = selected.findViewById(R.id.ip_delete);
        selected.onTouch(delete, MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ip.getIpAdapter().getCount());
        assertEquals("17951", ContactHelper.getDialPrefix(ip)); // the one left is selected
    }

    @Test
    public void autoIpCallPrefixesOnlyLongDistanceNumbers() throws Exception {
        DialActivityTest.device();
        DialActivity dial = openDial();
        PropertyDao dao = new PropertyDao(dial);
        dao.setProperty("location_code", "010".getBytes());
        dao.close();
        new com.tordavio.android.service.contact.IpDialDao(dial).insertIpDial("17951", true);
        dial.onItemClick2(null, null, 1, 1); // IP auto-call on
        ContactHelper.dial(dial, "02012345678");
        assertEquals("tel:1795102012345678", started().getData().toString());
        ContactHelper.dial(dial, "01012345678");
        assertEquals("tel:01012345678", started().getData().toString());
    }
}
