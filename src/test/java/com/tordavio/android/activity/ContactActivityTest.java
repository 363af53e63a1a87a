package com.tordavio.android.activity;

import static com.tordavio.android.activity.ContactsListActivityTest.latestDialog;
import static com.tordavio.android.activity.ContactsListActivityTest.ok;
import static com.tordavio.android.activity.ContactsListActivityTest.queryOne;
import static com.tordavio.android.activity.ContactsListActivityTest.texts;
import static com.tordavio.android.activity.ContactsListActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tordavio.android.R;
import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.contacts.ContactManager;
import com.tordavio.android.service.contact.ContactDao;
import com.tordavio.android.service.support.ContactReader;
import com.tordavio.android.stubs.Host;
import com.tordavio.android.stubs.ShadowLocalActivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The contact screen: view, add, edit, ringtone, favourite and groups of a contact. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class ContactActivityTest {

	private ContactManager manager;

	@Before
	public void setUp() throws Exception {
		Host.setUp();
		ContactsListActivityTest.newManager();
		manager = ContactManager.getInstance(RuntimeEnvironment.getApplication());
	}

	private int addAlice() {
		Contact contact = new Contact();
		contact.setDisplayName("Alice");
		contact.addPhoneNumber("mobile", "13800000001");
		contact.setOrganization("Acme");
		contact.addLabeledEntry("email", "home", "alice@example.com");
		return new ContactReader(RuntimeEnvironment.getApplication()).insertContact(contact);
	}

	/** Starts the app; the contacts tab loads the manager's lists before the screen opens. */
	private void loadManager() {
		ContactsListActivityTest.startTab();
		manager = ContactManager.getInstance(RuntimeEnvironment.getApplication());
	}

	/** The view with the id that reacts to clicks (rows share their layout ids). */
	static View clickable(View view, int id, String text) {
		if (view.getId() == id && view.hasOnClickListeners() && texts(view).contains(text)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = clickable(((ViewGroup) view).getChildAt(i), id, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private ActivityController<ContactActivity> open(int type, int abId) {
		Intent intent = new Intent("android.intent.action.detailcontact").putExtra("action_type", type).putExtra("abId", abId);
		return Robolectric.buildActivity(ContactActivity.class, intent).setup();
	}

	@Test
	public void viewShowsDetailsAndCalls() {
		int alice = addAlice();
		ContactsListActivity list = ContactsListActivityTest.startTab();
		android.widget.ListView contacts = (android.widget.ListView) list.findViewById(R.id.contact_listview);
		int row = ContactsListActivityTest.position(contacts, "Alice");
		contacts.performItemClick(contacts.getAdapter().getView(row, null, contacts), row, row);
		ContactActivity activity = Robolectric.buildActivity(ContactActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		String shown = texts(activity.getWindow().getDecorView());
		assertTrue(shown, shown.contains("Alice|") && shown.contains("Acme") && shown.contains("13800000001")
				&& shown.contains("alice@example.com"));
		activity.findViewById(R.id.contact_view_calllayout).performClick();
		latestDialog();
		Intent call = shadowOf(activity).getNextStartedActivity();
		if (call == null) {
			shadowOf(latestDialog()).clickOnItem(0);
			call = shadowOf(activity).getNextStartedActivity();
		}
		assertTrue(String.valueOf(call), call.getData().toString().contains("13800000001"));
		activity.onItemClick2(null, null, 0, 0);
		Intent edit = shadowOf(activity).getNextStartedActivity();
		assertEquals(1, edit.getIntExtra("action_type", 0));
		assertEquals(alice, edit.getIntExtra("abId", 0));
	}

	@Test
	public void addSavesNewContact() {
		loadManager();
		ContactActivity activity = open(0, 0).get();
		((EditText) activity.findViewById(R.id.edit_name)).setText("Dora");
		activity.findViewById(R.id.contact_edit_add_phone).performClick();
		shadowOf(latestDialog()).clickOnItem(0);
		((EditText) activity.findViewById(R.id.contact_edit_right)).setText("13700000004");
		activity.findViewById(R.id.contact_edit_ok).performClick();
		waitFor(() -> queryOne(ContactsContract.Data.CONTENT_URI, "raw_contact_id", "data1 = 'Dora'") != null);
		String raw = queryOne(ContactsContract.Data.CONTENT_URI, "raw_contact_id", "data1 = 'Dora'");
		assertEquals(raw, queryOne(ContactsContract.Data.CONTENT_URI, "raw_contact_id", "data1 = '13700000004'"));
		ContactDao dao = new ContactDao(activity);
		Contact saved = dao.getContactByAbId(Integer.parseInt(raw));
		dao.close();
		assertEquals("Dora", saved.getName());
	}

	@Test
	public void addFromDialKeepsTypeAndBackAsks() {
		loadManager();
		String home = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.phone_label)[1];
		Intent intent = new Intent("android.intent.action.detailcontact").putExtra("action_type", 0).putExtra("abId", 0)
				.putExtra("phone_type", home).putExtra("phoneNumber", "13700000005");
		ContactActivity activity = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(activity.getString(R.string.contact_edit_cancel), shadowOf(latestDialog()).getMessage().toString());
		assertTrue(latestDialog().isShowing() && !activity.isFinishing());
		latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		((EditText) activity.findViewById(R.id.edit_name)).setText("Eve");
		activity.findViewById(R.id.contact_edit_ok).performClick();
		waitFor(() -> queryOne(ContactsContract.Data.CONTENT_URI, "raw_contact_id", "data1 = '13700000005'") != null);
		String raw = queryOne(ContactsContract.Data.CONTENT_URI, "raw_contact_id", "data1 = '13700000005'");
		ContactDao dao = new ContactDao(activity);
		Contact saved = dao.getContactByAbId(Integer.parseInt(raw));
		dao.close();
		assertEquals("homephone", saved.getPhones().get(0).getNumberType());
	}

	@Test
	public void editSavesChangedName() {
		int alice = addAlice();
		loadManager();
		ContactActivity activity = open(1, alice).get();
		assertEquals("Alice", ((EditText) activity.findViewById(R.id.edit_name)).getText().toString());
		((EditText) activity.findViewById(R.id.edit_name)).setText("Alicia");
		activity.findViewById(R.id.contact_edit_ok).performClick();
		waitFor(() -> {
			Contact c = new ContactReader(activity).readContact(alice, new Contact());
			return "Alicia".equals(c.getDisplayName()) && c.getPhones() != null; // the phones are written after the name
		});
		Contact read = new ContactReader(activity).readContact(alice, new Contact());
		assertEquals("Alicia", read.getDisplayName());
		assertEquals("13800000001", ((com.tordavio.android.contact.model.PhoneEntry) read.getPhones().get(0)).getNumber());
	}

	@Test
	public void ringtoneIsStoredForContact() {
		int alice = addAlice();
		loadManager();
		ContactActivity activity = open(2, alice).get();
		clickable(activity.getWindow().getDecorView(), R.id.contact_view_contextlayout, activity.getString(R.string.default_ringtone)).performClick();
		Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
		android.content.ContentValues sound = new android.content.ContentValues();
		sound.put(android.provider.MediaStore.Audio.Media.TITLE, "Cheerful");
		Uri tone = activity.getContentResolver().insert(android.provider.MediaStore.Audio.Media.INTERNAL_CONTENT_URI, sound);
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
		String contactId = queryOne(ContactsContract.RawContacts.CONTENT_URI, "contact_id", "_id = " + alice);
		assertEquals(tone.toString(), queryOne(ContactsContract.Contacts.CONTENT_URI, "custom_ringtone", "_id = " + contactId));
		assertTrue(texts(activity.getWindow().getDecorView()).contains("Cheerful|"));
		activity.finish();
		String shown = texts(open(2, alice).get().getWindow().getDecorView());
		assertTrue(shown, shown.contains("Cheerful|"));
	}

	@Test
	public void collectMarksFavourite() {
		int alice = addAlice();
		loadManager();
		ContactActivity activity = open(2, alice).get();
		activity.findViewById(R.id.contact_view_collect).performClick();
		assertEquals(1, manager.getContactsOfGroup(manager.getFavoriteGroupId()).size());
		ContactDao dao = new ContactDao(activity);
		assertTrue(dao.getFavoriteAbIds().contains(Integer.valueOf(alice)));
		dao.close();
	}

	@Test
	public void groupDialogSetsContactGroups() {
		int alice = addAlice();
		loadManager();
		int friends = manager.createGroup("Friends", 0, new int[0]);
		ContactActivity activity = open(2, alice).get();
		clickable(activity.getWindow().getDecorView(), R.id.contact_view_grouplayout, "").performClick();
		latestDialog().getListView().performItemClick(null, 0, 0);
		ok();
		assertEquals(String.valueOf(friends), queryOne(ContactsContract.Data.CONTENT_URI, "data1",
				"mimetype = 'vnd.android.cursor.item/group_membership' AND raw_contact_id = " + alice));
		String shown = texts(activity.getWindow().getDecorView());
		assertTrue(shown, shown.contains("Friends"));
	}

	@Test
	public void menuDeleteRemovesContact() {
		int alice = addAlice();
		loadManager();
		ContactActivity activity = open(2, alice).get();
		activity.onItemClick2(null, null, 1, 1);
		ok();
		assertTrue(activity.isFinishing());
		assertEquals(null, queryOne(ContactsContract.RawContacts.CONTENT_URI, "_id", "_id = " + alice));
		assertTrue(manager.findContact(alice).getRevision() != alice);
	}

	@Test
	public void galleryPhotoIsSavedWithContact() {
		int alice = addAlice();
		loadManager();
		ContactActivity activity = open(1, alice).get();
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		activity.findViewById(R.id.detail_avatar).performClick();
		shadowOf(latestDialog()).clickOnItem(0);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(96, 96, android.graphics.Bitmap.Config.ARGB_8888);
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		activity.findViewById(R.id.contact_edit_ok).performClick();
		waitFor(activity::isFinishing);
		assertTrue(new ContactReader(activity).readContact(alice, new Contact()).getPhoto2() != null);
	}
}
