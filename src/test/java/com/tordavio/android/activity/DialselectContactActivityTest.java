package com.tordavio.android.activity;

import static com.tordavio.android.activity.ContactsListActivityTest.addContact;
import static com.tordavio.android.activity.ContactsListActivityTest.latestDialog;
import static com.tordavio.android.activity.ContactsListActivityTest.position;
import static com.tordavio.android.activity.ContactsListActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.tordavio.android.R;
import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.contact.model.PhoneEntry;
import com.tordavio.android.service.support.ContactReader;
import com.tordavio.android.stubs.Host;
import com.tordavio.android.stubs.ShadowLocalActivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Picking a contact for a dialled number or for a speed-dial key, with the intents the dial screens send. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class DialselectContactActivityTest {

	@Before
	public void setUp() throws Exception {
		Host.setUp();
		ContactsListActivityTest.newManager();
	}

	private static DialselectContactActivity select(Intent intent) {
		return Robolectric.buildActivity(DialselectContactActivity.class, intent).setup().get();
	}

	private static void tap(DialselectContactActivity select, String name) {
		ListView list = (ListView) select.findViewById(R.id.dial_contact_list);
		int row = position(list, name);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	@Test
	public void dialledNumberIsAddedToChosenContact() {
		int alice = addContact("Alice", "13800000001");
		ContactsListActivityTest.startTab();
		DialselectContactActivity select = select(new Intent().putExtra("Type_", "dial_type").putExtra("phoneNumber", "0105550009"));
		tap(select, "Alice");
		shadowOf(latestDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult edit = shadowOf(select).getNextStartedActivityForResult();
		assertEquals(16, edit.requestCode);
		ActivityController<ContactActivity> contact = Robolectric.buildActivity(ContactActivity.class, new Intent(edit.intent)).setup();
		contact.get().findViewById(R.id.contact_edit_ok).performClick();
		waitFor(() -> contact.get().isFinishing());
		assertEquals(18, shadowOf(contact.get()).getResultCode());
		Contact read = new ContactReader(select).readContact(alice, new Contact());
		assertEquals(2, read.getPhones().size());
		assertEquals("0105550009", ((PhoneEntry) read.getPhones().get(1)).getNumber());
		assertEquals("homephone", ((PhoneEntry) read.getPhones().get(1)).getNumberType());
		shadowOf(select).receiveResult(edit.intent, 18, null);
		assertTrue(select.isFinishing());
	}

	@Test
	public void speedDialGetsContactNumber() {
		addContact("Alice", "13800000001");
		ContactsListActivityTest.startTab();
		DialselectContactActivity select = select(new Intent().putExtra("Type_", "speed_type"));
		tap(select, "Alice");
		assertEquals(257, shadowOf(select).getResultCode());
		Intent result = shadowOf(select).getResultIntent();
		assertEquals("Alice", result.getStringExtra("speed_name"));
		assertEquals("13800000001", result.getStringExtra("speed_phone"));
		assertTrue(select.isFinishing());
	}
}
