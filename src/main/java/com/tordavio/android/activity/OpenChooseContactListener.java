/*
 * Marks data as changed, resolves the chosen group by index, and opens ChooseContactActivity with
 * type 10001 and that group's id. The result is expected under request code 10001.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.tordavio.android.contact.model.SortOrderEntry;

import java.util.List;

final class OpenChooseContactListener implements DialogInterface.OnClickListener {
	final ContactsListActivity activity;
	final List<SortOrderEntry> contacts;


	OpenChooseContactListener(ContactsListActivity activity, List<SortOrderEntry> contacts) {
		this.activity = activity;
		this.contacts = contacts;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.markDataChanged();
		// selectedGroupIndex must be a valid position in contacts, which here holds groups. The
		// group's getOrder value is stored as selectedGroupId.
		SortOrderEntry oldGroup = contacts.get(activity.selectedGroupIndex);
		activity.selectedGroupId = oldGroup.getOrder();
		Intent addContact = new Intent(activity,
				ChooseContactActivity.class);
		addContact.putExtra("type", 10001);
		addContact.putExtra("sysGroupId", activity.selectedGroupId);
		activity.startActivityForResult(addContact, 10001);
	}

}
