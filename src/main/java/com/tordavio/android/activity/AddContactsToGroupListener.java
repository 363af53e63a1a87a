/*
 * Dialog button handler that resolves the group chosen by index and opens ChooseContactActivity
 * for a result. It passes that group's id and type code 10007, and the result comes back under
 * request code 10008.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.tordavio.android.contact.model.SortOrderEntry;

import java.util.List;

final class AddContactsToGroupListener implements DialogInterface.OnClickListener {
	final ContactsListActivity activity;
	final List<SortOrderEntry> contacts;


	AddContactsToGroupListener(ContactsListActivity activity, List<SortOrderEntry> contacts) {
		this.activity = activity;
		this.contacts = contacts;
	}

	public void onClick(DialogInterface dialog, int which) {
		// selectedGroupIndex must already be a valid position in contacts, which here is a list of
		// groups. It is written elsewhere, for example by SelectGroupIndexListener. The group's
		// getOrder value is used as its id.
		SortOrderEntry oldGroup = contacts.get(activity.selectedGroupIndex);
		activity.selectedGroupId = oldGroup.getOrder();
		Intent addContact = new Intent(activity,
				ChooseContactActivity.class);
		addContact.putExtra("sysGroupId", activity.selectedGroupId);
		addContact.putExtra("type", 10007);
		// selectedGroupId stays stored on the activity as well as in the extra, so it is still
		// available when the result returns.
		activity.startActivityForResult(addContact, 10008);
	}

}
