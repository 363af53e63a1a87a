package com.tordavio.android.activity;

import static com.tordavio.android.activity.ContactsListActivityTest.addContact;
import static com.tordavio.android.activity.ContactsListActivityTest.group;
import static com.tordavio.android.activity.ContactsListActivityTest.position;
import static com.tordavio.android.activity.ContactsListActivityTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.tordavio.android.R;
import com.tordavio.android.application.Application;
import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.contacts.ContactManager;
import com.tordavio.android.stubs.Host;
import com.tordavio.android.stubs.ShadowLocalActivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The contact chooser, opened with the intents the contacts tab and the SMS screen send. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class ChooseContactActivityTest {

	@Before
	public void setUp() throws Exception {
		Host.setUp();
		ContactsListActivityTest.newManager();
	}

	private static ChooseContactActivity choose(Intent intent) {
		return Robolectric.buildActivity(ChooseContactActivity.class, intent).setup().get();
	}

	private static void tap(ChooseContactActivity chooser, String name) {
		ListView list = (ListView) chooser.findViewById(R.id.choose_contact_list);
		int row = position(list, name);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	private static Intent result(ChooseContactActivity chooser) {
		assertTrue(chooser.isFinishing());
		return shadowOf(chooser).getResultIntent();
	}

	@Test
	public void returnsTappedAndSearchedContacts() {
		int alice = addContact("Alice", "13800000001");
		addContact("Bob", "13800000002");
		int carol = addContact("Carol", "13800000003");
		ContactsListActivity tab = ContactsListActivityTest.startTab();
		tab.onItemClick2(null, null, 1, 1);
		((EditText) ContactsListActivityTest.latestDialog().findViewById(R.id.group_name_editor)).setText("Work");
		ContactsListActivityTest.ok();
		ChooseContactActivity chooser = choose(shadowOf(tab).getNextStartedActivityForResult().intent);
		tap(chooser, "Alice");
		((EditText) chooser.findViewById(R.id.search_edit)).setText("car");
		ListView list = (ListView) chooser.findViewById(R.id.choose_contact_list);
		waitFor(() -> position(list, "Bob") == -1);
		tap(chooser, "Carol");
		chooser.findViewById(R.id.choose_contact_ok).performClick();
		int[] ids = result(chooser).getIntArrayExtra("selectedIds");
		java.util.Arrays.sort(ids);
		assertArrayEquals(new int[] { alice, carol }, ids);
	}

	@Test
	public void allInvertAndCancel() {
		int alice = addContact("Alice", "13800000001");
		int bob = addContact("Bob", "13800000002");
		ContactsListActivityTest.startTab();
		ChooseContactActivity chooser = choose(new Intent().putExtra("type", 10003));
		chooser.findViewById(R.id.choose_contact_all).performClick();
		chooser.findViewById(R.id.choose_contact_ok).performClick();
		assertEquals(2, result(chooser).getIntArrayExtra("selectedIds").length);

		chooser = choose(new Intent().putExtra("type", 10003));
		tap(chooser, "Alice");
		chooser.findViewById(R.id.choose_contact_reverse).performClick();
		chooser.findViewById(R.id.choose_contact_ok).performClick();
		assertArrayEquals(new int[] { bob }, result(chooser).getIntArrayExtra("selectedIds"));

		chooser = choose(new Intent().putExtra("type", 10003));
		chooser.findViewById(R.id.choose_contact_cancel).performClick();
		assertTrue(result(chooser).getBooleanExtra("canceled", false));
	}

	@Test
	public void outsideGroupListsOnlyNonMembers() throws Exception {
		int alice = addContact("Alice", "13800000001");
		addContact("Bob", "13800000002");
		group("Friends", 0, alice);
		ContactsListActivityTest.startTab();
		ContactManager manager = ContactManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
		int friends = ((com.tordavio.android.contact.model.SortOrderEntry) manager.getCustomGroups().get(0)).getOrder();
		ChooseContactActivity chooser = choose(new Intent().putExtra("type", 10001).putExtra("sysGroupId", friends));
		ListView list = (ListView) chooser.findViewById(R.id.choose_contact_list);
		assertEquals(-1, position(list, "Alice"));
		assertTrue(position(list, "Bob") >= 0);
	}

	@Test
	public void numberRowsGoToApplicationList() {
		Contact two = new Contact();
		two.setDisplayName("Alice");
		two.addPhoneNumber("mobile", "13800000001");
		two.addPhoneNumber("homephone", "0105550001");
		Contact bob = new Contact();
		bob.setDisplayName("Bob");
		bob.addPhoneNumber("mobile", "13800000002");
		ContactsListActivityTest.startTab();
		// saved after the list is loaded, as the contact screen saves them
		ContactManager manager = ContactManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
		for (Contact saved : new Contact[] { two, bob }) {
			com.tordavio.android.application.SettingsManager.fillFields(saved);
			manager.toSyncValues(saved);
		}
		ChooseContactActivity chooser = choose(new Intent().putExtra("type", 30001));
		ListView list = (ListView) chooser.findViewById(R.id.choose_contact_list);
		tapNumber(list, "13800000001");
		tapNumber(list, "13800000002");
		chooser.findViewById(R.id.choose_contact_ok).performClick();
		java.util.List chosen = ((Application) chooser.getApplication()).getList();
		assertEquals(2, chosen.size());
		assertEquals(java.util.Set.of("13800000001", "13800000002"),
				java.util.Set.of(((Contact) chosen.get(0)).getPrimaryPhone(), ((Contact) chosen.get(1)).getPrimaryPhone()));
		assertTrue(chooser.isFinishing());
	}

	/** Ticks the chooser's row of the number, one row a number. */
	private static void tapNumber(ListView list, String number) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Contact && number.equals(((Contact) item).getPrimaryPhone())) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return;
			}
		}
		throw new AssertionError("no row for " + number);
	}
}
