/*
 * Handles taps in the contact picker according to the activity's dialType. In "dial_type" mode it
 * opens the phone-label dialog for the tapped contact, with the activity's number. In "speed_type"
 * mode it returns one of the contact's numbers to the activity for speed dial. A null or other
 * dialType ignores the tap.
 */
package com.tordavio.android.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.tordavio.android.R;
import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.contact.model.PhoneEntry;
import com.tordavio.android.util.PhoneLabelDialog;
import com.tordavio.android.view.ContactItemView;

final class SelectContactItemListener implements AdapterView.OnItemClickListener {

	final DialselectContactActivity activity;

	SelectContactItemListener(DialselectContactActivity dialselectcontactactivity) {
		activity = dialselectcontactactivity;
	}

	@Override
	@SuppressWarnings("all")
	public void onItemClick(AdapterView pl, View v, int position, long id) {

		if (activity.dialType == null) {
			return;
		}

		if (activity.dialType.equals("dial_type")) {

			if (v instanceof ContactItemView) {
				Contact contact = ((ContactItemView) v).getContact();

				PhoneLabelDialog.showPhoneLabels(activity.context, contact.getRevision(), 1, activity.phoneNumber);
			}

		} else if (activity.dialType.equals("speed_type")) {

			Contact contact = ((ContactItemView) v).getContact();
			// Contacts without phones return before any arrays are built.
			if (contact.getPhones() == null) {
				return;
			} else {

				int phoneNumbers = contact.getPhones().size();

				if (contact.getPhones() == null || contact.getPhones().size() <= 0) {
					return;
				}

				// phones and labels are filled in the same order, so one index names a number and
				// its label.
				String phones[] = new String[phoneNumbers];
				String labels[] = new String[phoneNumbers];

				for (int j = 0; j < phoneNumbers; j++) {
					phones[j] = contact.getPhones().get(j).getNumber();
					labels[j] = contact.getPhones().get(j).getLabel();
				}

				// A single number is returned at once; several open a chooser whose choice
				// SpeedPhoneChoiceListener maps back by index.
				if (contact.getPhones().size() == 1) {
					activity.returnSpeedDial(contact.getName(), phones[0], labels[0]);
				} else {
					new AlertDialog.Builder(activity.context).setTitle(R.string.speed_select_phone)
							.setItems(phones, new SpeedPhoneChoiceListener(this, contact, phones,labels))
							.setNegativeButton(android.R.string.cancel, new CancelSpeedListener(this)).show();
				}
			}
		}
	}
}
