/*
 * Menu listener for a long-pressed group that runs the chosen action on the activity.
 * ContactItemLongClickListener picks the menu, and the same two special ids decide here which item
 * meanings apply.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

import com.tordavio.android.contact.model.SortOrderEntry;

final class GroupPopupClickListener implements
		android.content.DialogInterface.OnClickListener {
	final ContactItemLongClickListener parent;
	final int itemGroup;
	/**
	 * Ids from getAllGroupId and getDefaultGroupId, captured when the menu was opened.
	 */
	final int firstSpecialId;
	final int secondSpecialId;
	/**
	 * The entry handed to the delete, color and add-to-group actions; renameGroup is called
	 * without it.
	 */
	final SortOrderEntry item;

	GroupPopupClickListener(ContactItemLongClickListener contactItemLongClickListener,
			int selectedId, int allId, int normalId, SortOrderEntry orderEntry) {
		this.parent = contactItemLongClickListener;
		this.itemGroup = selectedId;
		this.firstSpecialId = allId;
		this.secondSpecialId = normalId;
		this.item = orderEntry;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// For the two special groups only item 0 acts, opening the new-group dialog. For other
		// groups, items 0-3 must match the group_popup order.
		if (itemGroup == firstSpecialId || itemGroup == secondSpecialId) {
			switch (which) {
			case 0:
				parent.activity.showNewGroupDialog(itemGroup);
				break;
			}
		} else {
			switch (which) {
			case 0:
				parent.activity.deleteGroup(item);
				break;
			case 1:
				parent.activity.renameGroup();
				break;
			case 2:
				parent.activity.showGroupColorDialog(item);
				break;
			case 3:
				parent.activity.showAddToGroupDialog(item);
				break;
			}
		}
	}

}
