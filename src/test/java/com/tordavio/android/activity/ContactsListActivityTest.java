package com.tordavio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tordavio.android.R;
import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.contact.model.SortOrderEntry;
import com.tordavio.android.contacts.ContactManager;
import com.tordavio.android.service.contact.PropertyDao;
import com.tordavio.android.service.support.ContactReader;
import com.tordavio.android.stubs.Host;
import com.tordavio.android.stubs.ShadowLocalActivityManager;
import com.tordavio.android.util.BlackListDialogs;
import com.tordavio.android.view.GroupListView;
import com.tordavio.android.widget.Ruler;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The contacts tab of the main screen, on contacts put into the device's contacts provider. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class ContactsListActivityTest {

	@Before
	public void setUp() throws Exception {
		Host.setUp();
		newManager();
	}

	/** Drops the ContactManager singleton, as a new start of the app does. */
	static void newManager() throws Exception {
		Field instance = ContactManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	static int addContact(String name, String number) {
		Contact contact = new Contact();
		contact.setDisplayName(name);
		contact.addPhoneNumber("mobile", number);
		return new ContactReader(RuntimeEnvironment.getApplication()).insertContact(contact);
	}

	static void group(String name, int colour, int... ids) throws Exception {
		ContactManager manager = ContactManager.getInstance(RuntimeEnvironment.getApplication());
		manager.getGroups();
		manager.createGroup(name, colour, ids);
		newManager();
	}

	/** Idles the main looper until the condition holds, its clock moving on 20 ms a round. */
	static void waitFor(java.util.function.BooleanSupplier done) {
		Host.waitFor(done, 20);
	}

	static ContactsListActivity startTab() {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		ContactsListActivity list = (ContactsListActivity) main.getLocalActivityManager().getCurrentActivity();
		GroupListView groups = (GroupListView) list.findViewById(R.id.group_listview);
		// the groups load after the contacts; a reload empties the list shown until they load again
		waitFor(() -> ContactManager.getInstance(list).getContacts() != null && groups.getAdapter() != null
				&& groups.getAdapter().getCount() > 0);
		return list;
	}

	static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "|";
		}
		StringBuilder all = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return all.toString();
	}

	static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static String rows(ListView list) {
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			all.append(texts(list.getAdapter().getView(i, null, list))).append('\n');
		}
		return all.toString();
	}

	static int position(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Contact && name.equals(((Contact) item).getDisplayName())) {
				return i;
			}
		}
		return -1;
	}

	static void longPress(ListView list, int position) {
		View view = list.getAdapter().getView(position, null, list);
		list.getOnItemLongClickListener().onItemLongClick(list, view, position, position);
	}

	static AlertDialog latestDialog() {
		ShadowLooper.idleMainLooper();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static void ok() {
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	static int groupId(ContactsListActivity list, String name) {
		for (Object group : ContactManager.getInstance(list).getGroups()) {
			if (name.equals(((SortOrderEntry) group).getName())) {
				return ((SortOrderEntry) group).getOrder();
			}
		}
		return 0;
	}

	static int groupPosition(GroupListView groups, String name) {
		for (int i = 0; i < groups.getAdapter().getCount(); i++) {
			if (name.equals(((SortOrderEntry) groups.getAdapter().getItem(i)).getName())) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void showsContactsByLetter() {
		addContact("Bob", "13800000002");
		addContact("Alice", "13800000001");
		addContact("Carol", "13800000003");
		ContactsListActivity list = startTab();
		String rows = rows((ListView) list.findViewById(R.id.contact_listview));
		assertTrue(rows, rows.indexOf("Alice") < rows.indexOf("Bob") && rows.indexOf("Bob") < rows.indexOf("Carol"));
		assertTrue(rows, rows.contains("A|") && rows.contains("B|"));
		assertTrue(((TextView) list.findViewById(R.id.search_text)).getText().toString().endsWith("3"));
	}

	@Test
	public void groupPanelShowsGroupMembers() throws Exception {
		int alice = addContact("Alice", "13800000001");
		addContact("Bob", "13800000002");
		group("Friends", 1, alice);
		ContactsListActivity list = startTab();
		list.findViewById(R.id.arrow_right).performClick();
		assertEquals(View.VISIBLE, list.findViewById(R.id.contact_group_layout).getVisibility());
		GroupListView groups = (GroupListView) list.findViewById(R.id.group_listview);
		String names = texts(groups.getAdapter().getView(groupPosition(groups, "Friends"), null, groups));
		assertTrue(names, names.contains("Friends|1"));
		groups.performItemClick(null, groupPosition(groups, "Friends"), 0);
		ListView contacts = (ListView) list.findViewById(R.id.contact_listview);
		assertEquals("Friends", ((TextView) list.findViewById(R.id.title_top_name)).getText().toString());
		assertTrue(position(contacts, "Alice") > 0);
		assertEquals(-1, position(contacts, "Bob"));
	}

	@Test
	public void searchFiltersByNameAndNumber() {
		addContact("Alice", "13800000001");
		addContact("Bob", "13900000002");
		ContactsListActivity list = startTab();
		ListView contacts = (ListView) list.findViewById(R.id.contact_listview);
		((EditText) list.findViewById(R.id.search_edit)).setText("ali");
		waitFor(() -> position(contacts, "Bob") == -1);
		assertTrue(position(contacts, "Alice") > 0);
		assertEquals(-1, position(contacts, "Bob"));
		((EditText) list.findViewById(R.id.search_edit)).setText("139");
		waitFor(() -> position(contacts, "Alice") == -1);
		assertEquals(-1, position(contacts, "Alice"));
		assertTrue(position(contacts, "Bob") > 0);
		assertTrue(((TextView) list.findViewById(R.id.search_text)).getText().toString().endsWith(", 1"));
	}

	@Test
	public void rulerJumpsToLetter() {
		for (String name : new String[] { "Adam", "Amy", "Anna", "Ben", "Bill", "Carol", "Dave", "Zed" }) {
			addContact(name, "1380000");
		}
		ContactsListActivity list = startTab();
		ListView contacts = (ListView) list.findViewById(R.id.contact_listview);
		Ruler ruler = (Ruler) list.findViewById(R.id.ruler);
		ruler.layout(0, 0, 20, 270);
		ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 265, 0));
		ShadowLooper.idleMainLooper();
		assertEquals("Zed", ((Contact) contacts.getAdapter().getItem(contacts.getSelectedItemPosition())).getDisplayName());
		ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 265, 0));
	}

	@Test
	public void tapOpensDetailAndLongPressEdits() {
		int alice = addContact("Alice", "13800000001");
		ContactsListActivity list = startTab();
		ListView contacts = (ListView) list.findViewById(R.id.contact_listview);
		int row = position(contacts, "Alice");
		contacts.performItemClick(contacts.getAdapter().getView(row, null, contacts), row, row);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals("android.intent.action.detailcontact", detail.getAction());
		assertEquals(alice, detail.getIntExtra("abId", 0));
		assertEquals(2, detail.getIntExtra("action_type", 0));
		longPress(contacts, row);
		shadowOf(latestDialog()).clickOnItem(2);
		Intent edit = shadowOf(list).getNextStartedActivity();
		assertEquals(ContactActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(alice, edit.getIntExtra("abId", 0));
		assertEquals(1, edit.getIntExtra("action_type", 0));
	}

	@Test
	public void groupMenuRecoloursAndRenames() throws Exception {
		int alice = addContact("Alice", "13800000001");
		group("Friends", 0, alice);
		ContactsListActivity list = startTab();
		GroupListView groups = (GroupListView) list.findViewById(R.id.group_listview);
		groups.getOnItemLongClickListener().onItemLongClick(groups, null, groupPosition(groups, "Friends"), 0);
		shadowOf(latestDialog()).clickOnItem(2);
		ListView colours = (ListView) latestDialog().findViewById(R.id.color_list);
		colours.performItemClick(colours.getAdapter().getView(3, null, colours), 3, 3);
		ok();
		assertEquals(3, ContactManager.getInstance(list).getGroupById(groupId(list, "Friends")).getWeight());

		groups.getOnItemLongClickListener().onItemLongClick(groups, null, groupPosition(groups, "Friends"), 0);
		shadowOf(latestDialog()).clickOnItem(1);
		find(latestDialog().getWindow().getDecorView(), EditText.class).setText("Family");
		ok();
		assertTrue(groupId(list, "Family") != 0);
		assertEquals("Family", queryOne(ContactsContract.Groups.CONTENT_URI, "title", "deleted = 0 AND _id = " + groupId(list, "Family")));
	}

	@Test
	public void groupMenuDeletesGroup() throws Exception {
		int alice = addContact("Alice", "13800000001");
		group("Friends", 0, alice);
		ContactsListActivity list = startTab();
		GroupListView groups = (GroupListView) list.findViewById(R.id.group_listview);
		int friends = groupId(list, "Friends");
		groups.getOnItemLongClickListener().onItemLongClick(groups, null, groupPosition(groups, "Friends"), 0);
		shadowOf(latestDialog()).clickOnItem(0);
		ok();
		assertEquals(0, groupId(list, "Friends"));
		assertEquals(null, queryOne(ContactsContract.Groups.CONTENT_URI, "_id", "deleted = 0 AND _id = " + friends));
		assertEquals(null, queryOne(ContactsContract.Data.CONTENT_URI, "_id",
				"mimetype = 'vnd.android.cursor.item/group_membership' AND data1 = '" + friends + "'"));
		waitFor(() -> groupPosition(groups, "All contacts") >= 0);
		assertEquals(-1, groupPosition(groups, "Friends"));
	}

	static String queryOne(Uri uri, String column, String where) {
		Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, new String[] { column }, where, null, null);
		String value = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		return value;
	}

	@Test
	public void newGroupFromMenuTakesChosenContacts() {
		int alice = addContact("Alice", "13800000001");
		addContact("Bob", "13800000002");
		ContactsListActivity list = startTab();
		list.onItemClick2(null, null, 1, 1);
		((EditText) latestDialog().findViewById(R.id.group_name_editor)).setText("Work");
		ok();
		Intent choose = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(10004, choose.getIntExtra("type", 0));
		shadowOf(list).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("selectedIds", new int[] { alice }));
		int work = groupId(list, "Work");
		assertTrue(work > 0);
		assertEquals(1, ContactManager.getInstance(list).getContactsOfGroup(work).size());
		assertEquals("Alice", ((Contact) ContactManager.getInstance(list).getContactsOfGroup(work).get(0)).getDisplayName());
	}

	@Test
	public void addsAndMovesContactsBetweenGroups() throws Exception {
		int alice = addContact("Alice", "13800000001");
		int bob = addContact("Bob", "13800000002");
		group("Friends", 0, alice);
		group("Work", 1);
		ContactsListActivity list = startTab();
		GroupListView groups = (GroupListView) list.findViewById(R.id.group_listview);
		// add Bob to Friends through the chooser
		groups.getOnItemLongClickListener().onItemLongClick(groups, null, groupPosition(groups, "Friends"), 0);
		shadowOf(latestDialog()).clickOnItem(3);
		ok();
		Intent choose = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(10001, choose.getIntExtra("type", 0));
		assertEquals(groupId(list, "Friends"), choose.getIntExtra("sysGroupId", 0));
		shadowOf(list).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("selectedIds", new int[] { bob }));
		ContactManager manager = ContactManager.getInstance(list);
		assertEquals(2, manager.getContactsOfGroup(groupId(list, "Friends")).size());
		// move Alice, from inside Friends, to Work
		groups.performItemClick(null, groupPosition(groups, "Friends"), 0);
		ListView contacts = (ListView) list.findViewById(R.id.contact_listview);
		longPress(contacts, position(contacts, "Alice"));
		shadowOf(latestDialog()).clickOnItem(5);
		AlertDialog move = latestDialog();
		move.getListView().performItemClick(null, 1, 1);
		ok();
		assertEquals(1, manager.getContactsOfGroup(groupId(list, "Work")).size());
		assertEquals(1, manager.getContactsOfGroup(groupId(list, "Friends")).size());
	}

	@Test
	public void batchDeleteRemovesChosenContacts() {
		int alice = addContact("Alice", "13800000001");
		int bob = addContact("Bob", "13800000002");
		addContact("Carol", "13800000003");
		ContactsListActivity list = startTab();
		ListView contacts = (ListView) list.findViewById(R.id.contact_listview);
		longPress(contacts, position(contacts, "Alice"));
		shadowOf(latestDialog()).clickOnItem(6);
		Intent choose = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(10003, choose.getIntExtra("type", 0));
		shadowOf(list).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("selectedIds", new int[] { alice, bob }));
		ok();
		waitFor(() -> position(contacts, "Alice") == -1);
		assertEquals(-1, position(contacts, "Bob"));
		assertTrue(position(contacts, "Carol") > 0);
		assertEquals(null, queryOne(ContactsContract.RawContacts.CONTENT_URI, "_id", "deleted = 0 AND _id = " + alice));
		assertEquals(-1, ContactsListActivity.deleteState);
	}

	@Test
	public void exportWritesVcards() throws Exception {
		addContact("Alice", "13800000001");
		ContactsListActivity list = startTab();
		list.onItemClick2(null, null, 2, 2);
		ok();
		String vcf = new String(java.nio.file.Files.readAllBytes(new java.io.File(list.exportPath).toPath()), "UTF-8");
		assertTrue(vcf, vcf.contains("FN:Alice") && vcf.contains("13800000001"));
	}

	@Test
	public void addsNumbersToBlacklist() {
		addContact("Alice", "13800000001");
		ContactsListActivity list = startTab();
		ListView contacts = (ListView) list.findViewById(R.id.contact_listview);
		longPress(contacts, position(contacts, "Alice"));
		shadowOf(latestDialog()).clickOnItem(7);
		latestDialog().getListView().performItemClick(null, 0, 0);
		ok();
		ok();
		assertTrue(BlackListDialogs.isInBlackList(list, "13800000001"));
	}

	@Test
	public void listFollowsProviderChanges() {
		addContact("Alice", "13800000001");
		// a closed main screen, as on rotation, leaves its list listening to nothing
		Robolectric.buildActivity(MainTabActivity.class).setup().pause().stop().destroy();
		ContactsListActivity list = startTab();
		assertEquals(1, ContactManager.getInstance(list).changeListeners.size());
		ListView contacts = (ListView) list.findViewById(R.id.contact_listview);
		addContact("Bob", "13800000002");
		waitFor(() -> position(contacts, "Bob") > 0);
		assertTrue(position(contacts, "Bob") > 0);
	}

	@Test
	public void closingFirstLoginShowsGroupPromptOnce() {
		ContactsListActivity list = startTab();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.title_top_icon).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(list.promptToast != null);
		assertEquals(0, new PropertyDao(list).getProperty("first"));
	}

	@Test
	public void manyContactsAreDeletedWithProgress() {
		int[] ids = new int[21];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = addContact("Name" + i, "1380000" + i);
		}
		addContact("Zoe", "13900000000");
		ContactsListActivity list = startTab();
		ListView contacts = (ListView) list.findViewById(R.id.contact_listview);
		longPress(contacts, position(contacts, "Zoe"));
		shadowOf(latestDialog()).clickOnItem(6);
		Intent choose = shadowOf(list).getNextStartedActivityForResult().intent;
		shadowOf(list).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("selectedIds", ids));
		ok();
		waitFor(() -> !list.progressDialog.isShowing());
		assertEquals(-1, position(contacts, "Name3"));
		assertTrue(position(contacts, "Zoe") > 0);
		assertEquals(null, queryOne(ContactsContract.RawContacts.CONTENT_URI, "_id", "_id = " + ids[20]));
		assertTrue(ContactsListActivity.idle);
	}
}
