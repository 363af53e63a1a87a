/*
 * Confirms a multi-group assignment for one contact. It clears the contact's existing groups, maps
 * the checked dialog indexes to group ids and saves the new groups. It then reloads and sorts all
 * contacts into the adapter, refreshes the list and records the change.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.tordavio.android.R;
import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.contact.model.SortOrderEntry;
import com.tordavio.android.util.ItemComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 单个联系人添加至多个分组进行确认.
 * 
 */
final class ContactsMoveConfirmListener implements DialogInterface.OnClickListener {
	final ContactsListActivity activity;
	final Contact contact;
	final List<Integer> selectedIndexes;
	final List<SortOrderEntry> groups;


	ContactsMoveConfirmListener(ContactsListActivity activity, Contact contact, List<Integer> selectedIndexes, List<SortOrderEntry> groups) {
		this.activity = activity;
		this.contact = contact;
		this.selectedIndexes = selectedIndexes;
		this.groups = groups;
	}

	public void onClick(DialogInterface dialog, int which) {
		int moveContactId = contact.getRevision();
		List<Integer> groupIds = new ArrayList<Integer>();
		// The contact is reloaded by id before its groups are cleared, so the later saves start
		// from the stored record.
		Contact moveContact = activity.dataManager.loadContact(moveContactId);
		activity.markDataChanged();
		// Old memberships are removed first, so the contact ends up only in the selected groups.
		// With nothing selected, it is left in none.
		activity.dataManager.clearContactGroups(moveContactId);
		for (int i = 0; i < selectedIndexes.size(); i++) {
			// Each checked index is looked up in groups, e.g. indexes [0, 2] give the ids of the
			// first and third entries.
			groupIds.add(groups.get(
					selectedIndexes.get(i)).getOrder());
		}
		activity.dataManager.setContactGroups(moveContact, groupIds);
		moveContact.setGroupIds2(groupIds);
		activity.dataManager.updateContact(moveContact);
		List<Contact> personList = activity.dataManager.getAllContacts();
		// The list is sorted with ItemComparator before the adapter receives it.
		Collections.sort(personList, new ItemComparator());
		activity.contactAdapter.setData(personList, false);
		Toast.makeText(
				activity.context,
				activity.getString(R.string.save_success),
				Toast.LENGTH_SHORT).show();
		activity.refreshContacts();
		// The change is recorded under code 1 only after the UI has been updated.
		activity.dataManager.recordContactChange(
				moveContact.getRevision(), 1);
	}

}
