package com.tordavio.android.activity;

import static com.tordavio.android.activity.DialActivityTest.openDial;
import static com.tordavio.android.activity.DialActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.tordavio.android.contact.model.SpeedDialContact;
import com.tordavio.android.service.contact.SpeedDialDao;
import com.tordavio.android.stubs.ShadowLocalActivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Speed dial: pick a contact for a slot, then clear it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class SpeedDialTest {

    @Test
    public void emptySlotTakesAPickedContactAndCanBeCleared() throws Exception {
        DialActivityTest.device();
        DialActivity dial = openDial();
        dial.onItemClick2(null, null, 4, 4);
        SpeedDialActivity speed = Robolectric.buildActivity(SpeedDialActivity.class, started()).setup().get();
        assertEquals(8, speed.speedAdapter.getCount());
        View slot3 = speed.speedAdapter.getView(1, null, null);
        speed.onItemClick(null, slot3, 1, 1);
        ShadowActivity.IntentForResult pick = shadowOf(speed).getNextStartedActivityForResult();
        assertEquals("speed_type", pick.intent.getStringExtra("Type_"));

        DialselectContactActivity select = Robolectric.buildActivity(DialselectContactActivity.class, pick.intent).setup().get();
        View anna = select.contactAdapter.getView(1, null, null); // after the letter A
        ((android.widget.ListView) select.findViewById(com.tordavio.android.R.id.dial_contact_list)).performItemClick(anna, 2, 1); // row 0 is the search header
        assertTrue(select.isFinishing());
        assertEquals(257, shadowOf(select).getResultCode());
        shadowOf(speed).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        SpeedDialDao dao = new SpeedDialDao(speed);
        SpeedDialContact contact = dao.getById(3);
        dao.close();
        assertEquals("Anna Lee", contact.getName());
        assertEquals("13800138000", contact.getPhone());

        speed.onItemClick(null, speed.speedAdapter.getView(1, null, null), 1, 1);
        shadowOf(DialActivityTest.dialog()).clickOnItem(1); // clear
        dao = new SpeedDialDao(speed);
        contact = dao.getById(3);
        dao.close();
        assertTrue(contact.getPhone() == null || contact.getPhone().length() == 0);
    }
}
