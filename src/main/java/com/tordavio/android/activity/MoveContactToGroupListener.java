/*
 * Deletes the given group through dataManager.deleteGroup with true as the second argument, then
 * redraws the group list. It then reloads the contact list for the current group unless the
 * deleted group was the current one.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

import com.tordavio.android.contact.model.SortOrderEntry;

final class MoveContactToGroupListener implements DialogInterface.OnClickListener {
	final ContactsListActivity activity;
	final SortOrderEntry group;

	MoveContactToGroupListener(ContactsListActivity activity,
			SortOrderEntry group) {
		this.activity = activity;
		this.group = group;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.markDataChanged();
		activity.dataManager.deleteGroup(group, true);
		activity.groupListView.getAdapter()
				.notifyDataSetChanged();
		int groupId = activity.dataManager.getCurrentGroupId();
		// When the deleted group was the one shown, the contact list is left as it is.
		if (group.getOrder() != groupId) {
			activity.reloadGroupList(activity.dataManager
					.getGroupContacts(groupId));
		} 
	}

}
