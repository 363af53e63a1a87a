/*
 * Moves a contact to the group chosen by selectedGroupIndex through dataManager.transferContact.
 * On success it shows a toast, reloads all contacts into the adapter and refreshes the list.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.tordavio.android.R;
import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.contact.model.SortOrderEntry;

import java.util.List;

final class TransferContactListener implements DialogInterface.OnClickListener {
	final ContactsListActivity activity;
	final List<SortOrderEntry> groups;
	final Contact contact;


	TransferContactListener(ContactsListActivity activity, List<SortOrderEntry> groups, Contact contact) {
		this.activity = activity;
		this.groups = groups;
		this.contact = contact;
	}

	public void onClick(DialogInterface dialog, int which) {
		// The data is marked as changed before the transfer, so the flag is set even when the
		// transfer returns false.
		activity.markDataChanged();
		// selectedGroupIndex must be a valid position in groups. The group's getOrder value is the
		// target id.
		int i = groups.get(activity.selectedGroupIndex)
				.getOrder();
		int contactId = contact.getRevision();
		boolean flag = activity.dataManager
				.transferContact(contactId, i);
		// On failure, nothing is shown and the list keeps its current data.
		if (flag) {
			Toast.makeText(activity.context,
					R.string.transfer_success, Toast.LENGTH_SHORT).show();
			activity.contactAdapter.setData(
					activity.dataManager.getAllContacts(),
					false);
			activity.refreshContacts();
		}
	}

}
