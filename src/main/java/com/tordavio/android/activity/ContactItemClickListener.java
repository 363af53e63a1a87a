/*
 * Group list tap handler that switches the contact list to the tapped group and clears the search.
 */
package com.tordavio.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.tordavio.android.contact.model.SortOrderEntry;

final class ContactItemClickListener implements AdapterView.OnItemClickListener {
	final ContactsListActivity activity;

	ContactItemClickListener(ContactsListActivity contactsListActivity) {
		activity = contactsListActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.groupListView.getAdapter().notifyDataSetChanged();
		SortOrderEntry orderEntry = (SortOrderEntry) activity.groupListView.getAdapter().getItem(position);
		activity.reloadGroupList(orderEntry);
		// Read only after reloadGroupList has run for the chosen entry.
		activity.currentList = activity.dataManager.getContacts();
		activity.searchText = "";
		// Writing an empty string both records and displays a cleared search.
		activity.searchEdit.setText(activity.searchText);
	}
}
