/*
 * Dialog confirm listener that turns the chosen list positions into phone numbers and passes them
 * to BlackListDialogs.showAddConfirm. It does nothing when no position is selected.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

import com.tordavio.android.contact.model.PhoneEntry;
import com.tordavio.android.util.BlackListDialogs;
import com.tordavio.android.util.ThemeHelper;

import java.util.List;

final class ContactGroupSelectListener implements
		android.content.DialogInterface.OnClickListener {
	final ContactsListActivity activity;
	final List selectedIndices;
	final List selectedNames;
	final List contacts;

	ContactGroupSelectListener(ContactsListActivity activity,
			List chosedList, List chosedNames,
			List contactList) {
		this.activity = activity;
		this.selectedIndices = chosedList;
		this.selectedNames = chosedNames;
		this.contacts = contactList;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		if (ThemeHelper.isNotEmpty(selectedIndices)) {
			// Cleared first, so confirming again does not append the same numbers a second time.
			selectedNames.clear();
			for (int j = 0; j < selectedIndices.size(); j++) {
				// Each stored index must be a valid position in contacts, and each item there is
				// cast to PhoneEntry.
				selectedNames.add(((PhoneEntry) contacts
						.get(((Integer) selectedIndices.get(j)).intValue())).getNumber());
			}
			BlackListDialogs.showAddConfirm(activity.context,
					selectedNames);
		}

	}
}
