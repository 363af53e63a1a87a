package com.tordavio.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.tordavio.android.R;
import com.tordavio.android.activity.ContactActivity;
import com.tordavio.android.activity.MainTabActivity;
import com.tordavio.android.activity.sms.SmsComposeActivity;
import com.tordavio.android.api.PhoneLocator;
import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.contact.model.ContactBuilder;
import com.tordavio.android.contact.model.ContactEntry;
import com.tordavio.android.contact.model.SoftwareSettings;
import com.tordavio.android.contact.model.SyncAccount;
import com.tordavio.android.contacts.ContactManager;
import com.tordavio.android.gmip.data.ump.ContactLabel;
import com.tordavio.android.gmip.data.ump.ContactName;
import com.tordavio.android.gmip.support.AppPaths;
import com.tordavio.android.gmip.support.ProfileStore;
import com.tordavio.android.service.contact.IpDialDao;
import com.tordavio.android.service.contact.PropertyDao;
import com.tordavio.android.service.support.ContactReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.util.List;

/**
 * Actions on contacts shared by the screens: call, message, edit, share, delete, export, and the
 * IP-dial and phone-location helpers.
 */
public class ContactHelper {

	/** Set when the server has answered an account delete request. */
	public static boolean deleteCompleted = false;

	private static PhoneLocator phoneLocator;

	/**
	 * The index of the contact with this revision in the list, -1 when absent or the list is null.
	 */
	public static int findIndexById(int revision, List contacts) {
		if (contacts != null) {
			for (int i = 0; i < contacts.size(); i++) {
				if (((Contact) contacts.get(i)).getRevision() == revision) {
					return i;
				}
			}
		}
		return -1;
	}

	public static int indexOfContact(int revision, List contacts) {
		return findIndexById(revision, contacts);
	}

	/**
	 * Deletes the contact with this revision from the device, the local tables and the cached
	 * lists.
	 */
	public static boolean performAction(int revision, Context context) {
		ContactManager manager = ContactManager.getInstance(context);
		Contact contact = manager.findContact(revision);
		boolean deleted = manager.hasContact(revision);
		if (deleted && contact.getRevision() == revision) {
			manager.removeContactFromGroups(contact);
		}
		return deleted;
	}

	/**
	 * Deletes the contacts and returns how many were deleted.
	 */
	public static int deleteContacts(int[] ids, Context context) {
		int count = 0;
		for (int i = 0; i < ids.length; i++) {
			if (performAction(ids[i], context)) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Deletes the shown contact (its removal was confirmed) and closes the screen.
	 */
	public static void confirmSave(Contact contact, Context context, Activity activity) {
		boolean deleted = performAction(contact.getRevision(), context);
		Toast.makeText(context, deleted ? R.string.delete_success : R.string.delete_fail, Toast.LENGTH_SHORT).show();
		if (activity != null) {
			activity.finish();
		}
	}

	/**
	 * Writes the contacts (all of the device's when contacts is null) as vCards to path.
	 */
	public static void exportContacts(String path, Context context, List contacts) {
		if (contacts == null) {
			contacts = new ContactReader(context).readAll();
		}
		try {
			File file = new File(path);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			try {
			for (Contact contact : (List<Contact>) contacts) {
				out.write("BEGIN:VCARD\r\nVERSION:3.0\r\n");
				vcardLine(out, "FN", contact.getDisplayName());
				vcardLine(out, "N", contact.getDisplayName() == null ? null : vcardText(contact.getDisplayName()) + ";;;;");
				if (contact.getPhones() != null) {
					for (Object phone : contact.getPhones()) {
						vcardLine(out, "TEL;TYPE=" + phoneType(((ContactName) phone).getNumberType()), ((ContactName) phone).getNumber());
					}
				}
				if (contact.getEmails() != null) {
					for (ContactEntry entry : (List<ContactEntry>) contact.getEmails()) {
						String key = "email".equals(entry.getKind()) ? "EMAIL;TYPE=" : "im".equals(entry.getKind()) ? "X-IM;TYPE=" : "URL;TYPE=";
						vcardLine(out, key + entry.getType(), entry.getValue());
					}
				}
				vcardLine(out, "ORG", contact.getOrganization());
				vcardLine(out, "TITLE", contact.getPosition());
				vcardLine(out, "ADR;TYPE=WORK", contact.getWorkAddress() == null ? null : ";;" + vcardText(contact.getWorkAddress()) + ";;;;");
				vcardLine(out, "ADR;TYPE=HOME", contact.getHomeAddress() == null ? null : ";;" + vcardText(contact.getHomeAddress()) + ";;;;");
				vcardLine(out, "BDAY", contact.getBirthday());
				vcardLine(out, "NOTE", contact.getNote());
				out.write("END:VCARD\r\n");
			}
			} finally {
				out.close();
			}
			Toast.makeText(context, context.getString(R.string.helper_export_done, contacts.size(), path), Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(context, R.string.helper_export_fail, Toast.LENGTH_LONG).show();
		}
	}

	private static String phoneType(String type) {
		if ("mobile".equals(type)) {
			return "CELL";
		} else if ("homephone".equals(type)) {
			return "HOME";
		} else if ("workphone".equals(type)) {
			return "WORK";
		} else if ("workfax".equals(type)) {
			return "WORK,FAX";
		} else if ("homefax".equals(type)) {
			return "HOME,FAX";
		}
		return "VOICE";
	}

	private static String vcardText(String value) {
		return value.replace("\\", "\\\\").replace(";", "\\;").replace(",", "\\,").replace("\n", "\\n");
	}

	/** Writes "KEY:value"; a value given with its separators already in place (N, ADR) is kept. */
	private static void vcardLine(Writer out, String key, String value) throws IOException {
		if (value != null && value.length() > 0) {
			out.write(key + ":" + (key.equals("N") || key.startsWith("ADR") ? value : vcardText(value)) + "\r\n");
		}
	}

	/**
	 * Calls the contact, with the prefix in front when one is given: its only number at once, or
	 * the number picked from a list.
	 */
	public static void callContact(String prefix, Contact contact, Context context) {
		List phones = contact.getPhones();
		if (phones == null || phones.size() == 0) {
			return;
		}
		CopyClickListener listener = new CopyClickListener(contact, prefix, context);
		if (phones.size() == 1) {
			listener.onClick(null, 0);
			return;
		}
		String[] numbers = new String[phones.size()];
		for (int i = 0; i < numbers.length; i++) {
			numbers[i] = ((ContactName) phones.get(i)).getNumber();
		}
		new AlertDialog.Builder(context).setTitle(contact.getDisplayName()).setItems(numbers, listener).show();
	}

	public static void exportContact(String prefix, Contact contact, Context context) {
		callContact(prefix, contact, context);
	}

	/**
	 * Calls the contact through the selected IP prefix.
	 */
	public static void ipDial(Contact contact, Context context) {
		callContact(getDialPrefix(context), contact, context);
	}

	/**
	 * Places the call to the number (the action the number picker ends with).
	 */
	public static void copyNumber(Context context, String number) {
		call(context, number);
	}

	/**
	 * The number without spaces, dashes and the +86 / 0086 country code, ready to follow an IP
	 * prefix.
	 */
	public static String getValidNumberE164(String number, Context context) {
		String digits = number.replaceAll("[^0-9+]", "");
		if (digits.startsWith("+86")) {
			digits = digits.substring(3);
		} else if (digits.startsWith("0086")) {
			digits = digits.substring(4);
		}
		return digits;
	}

	public static void call(Context context, String number) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Calls the number; with IP auto-call on, a long-distance number (its place differs from the
	 * place of the stored location code) gets the selected IP prefix.
	 */
	public static void dial(Context context, String number) {
		String prefix = "";
		SoftwareSettings settings = MainTabActivity.getInstance() == null ? null : MainTabActivity.getInstance().getAppState().getSoftwareSettings();
		if (settings != null && settings.isIpAutoCall()) {
			PropertyDao dao = new PropertyDao(context);
			byte[] code = (byte[]) dao.getProperty("location_code");
			dao.close();
			try {
				PhoneLocator locator = getPhoneLocator(context);
				String place = locator.lookup(number);
				if (code != null && code.length > 0 && place != null && !place.equals(locator.lookup(new String(code)))) {
					prefix = getDialPrefix(context);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		call(context, prefix + number);
	}

	/**
	 * The selected IP dial prefix, "" when none is selected.
	 */
	public static String getDialPrefix(Context context) {
		IpDialDao dao = new IpDialDao(context);
		SyncAccount selected = dao.findSelected(1);
		dao.close();
		return selected == null || selected.getAccountName() == null ? "" : selected.getAccountName();
	}

	/**
	 * Shown after the IP-call entry of the contact popup, as the dial screen does.
	 */
	public static String getNameSpell(Context context) {
		return getDialPrefix(context);
	}

	/**
	 * The locator on the phone-location data file; one on an empty file when that can't be read.
	 */
	public static PhoneLocator getPhoneLocator(Context context) {
		if (phoneLocator == null) {
			try {
				phoneLocator = new PhoneLocator(context, new RandomAccessFile(AppPaths.getFilePath("phonelocation.dat", context), "r"));
			} catch (IOException e) {
				try {
					File empty = new File(context.getCacheDir(), "phonelocation.empty");
					empty.createNewFile();
					return new PhoneLocator(context, new RandomAccessFile(empty, "r"));
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
		}
		return phoneLocator;
	}

	/**
	 * Opens the message screen to the contact's number.
	 */
	public static void messageContact(Contact contact, Context context) {
		Intent intent = new Intent(context, SmsComposeActivity.class);
		String number = contact.getPrimaryPhone();
		if (number == null && contact.getPhones() != null && contact.getPhones().size() > 0) {
			number = ((ContactName) contact.getPhones().get(0)).getNumber();
		}
		intent.putExtra("phoneNumber", number);
		context.startActivity(intent);
	}

	public static void importContact(Contact contact, Context context) {
		messageContact(contact, context);
	}

	/**
	 * Opens the contact in the editor.
	 */
	public static void editContact(Contact contact, Context context) {
		Intent intent = new Intent(context, ContactActivity.class);
		intent.putExtra("abId", contact.getRevision());
		intent.putExtra("action_type", 1);
		context.startActivity(intent);
	}

	/**
	 * Opens the message screen with the contact's card as text.
	 */
	public static void shareContact(Contact contact, Context context) {
		Intent intent = new Intent(context, SmsComposeActivity.class);
		intent.putExtra("content", cardText(contact.getDisplayName(), contact.getPhones(), contact.getEmails()));
		context.startActivity(intent);
	}

	public static void sendContactCard(Contact contact, Context context) {
		shareContact(contact, context);
	}

	/**
	 * The user's own card as message text.
	 */
	public static String getCardText(Context context) {
		ContactBuilder card = ProfileStore.loadProfile(context);
		if (card == null) {
			return "";
		}
		return cardText(card.getDisplayName(), card.getPhones(), card.getDetails());
	}

	private static String cardText(String name, List phones, List labels) {
		StringBuilder text = new StringBuilder(name == null ? "" : name);
		if (phones != null) {
			for (ContactName phone : (List<ContactName>) phones) {
				text.append('\n').append(phone.getNumber());
			}
		}
		if (labels != null) {
			for (ContactLabel label : (List<ContactLabel>) labels) {
				text.append('\n').append(label.getValue());
			}
		}
		return text.toString();
	}

	/**
	 * Picks an image from the gallery, cropped square; the bitmap comes back as the "data" extra.
	 */
	public static Intent createPickIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		putCropExtras(intent);
		return intent;
	}

	public static Intent getPickIntent() {
		return createPickIntent();
	}

	/**
	 * Takes a photo with the camera into the file.
	 */
	public static Intent createCameraIntent(File file) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		return intent;
	}

	/**
	 * Crops the image at uri square; the bitmap comes back as the "data" extra.
	 */
	public static Intent createCameraIntent(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		putCropExtras(intent);
		return intent;
	}

	private static void putCropExtras(Intent intent) {
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 96);
		intent.putExtra("outputY", 96);
		intent.putExtra("return-data", true);
	}
}
