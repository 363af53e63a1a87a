/*
 * Handles a long press on a contact row: reloads the contact by id, vibrates briefly and shows an
 * action list. The list's items depend on whether the current group is the all-contacts group, the
 * collect group or another group. ContactMenuClickListener then acts on the chosen item using the
 * group ids captured here.
 */
package com.tordavio.android.activity;

import android.app.AlertDialog;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;

import com.tordavio.android.R;
import com.tordavio.android.util.ContactHelper;
import com.tordavio.android.view.ContactItemView;

/**
 * 长按联系人后弹出操作联系人的动作列表。
 * 
 */
final class ContactItemLongClickListener2 implements AdapterView.OnItemLongClickListener {
	final ContactsListActivity activity;

	ContactItemLongClickListener2(ContactsListActivity activity) {
		this.activity = activity;
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (view instanceof ContactItemView) {
			ContactItemView itemView = (ContactItemView) view;
			int contactId = itemView.getContact().getRevision();
			// The contact is reloaded from dataManager rather than taken from the row, so the menu
			// actions work on the stored record.
			activity.selectedContact = activity.dataManager
					.findContact(contactId);
			Vibrator vibrator = (Vibrator) activity.getSystemService(MainTabActivity.VIBRATOR_SERVICE);
			// Vibrates for 30 ms as feedback for the long press.
			vibrator.vibrate(30);
			int groupId = activity.dataManager.getCurrentGroupId();
			int sysAll = activity.dataManager.getAllGroupId();
			int sysCollect = activity.dataManager.getCollectGroupId();
			// Picks one of three string-array resources. Item positions in each array must line up
			// with the cases in ContactMenuClickListener.
			int popId = groupId == sysAll ? R.array.all_group_contact_popup
					: groupId == sysCollect ? R.array.collect_group_contact_popup
							: R.array.group_contact_popup;
			final String popItems[] = activity.getResources()
					.getStringArray(popId);
			String nameSpell = ContactHelper
					.getNameSpell(activity.context);
			// Item 1 gets the name-spell text appended in parentheses, so every popup array needs
			// at least two entries.
			popItems[1] = popItems[1] + "(" + nameSpell + ")";
			new AlertDialog.Builder(activity).setTitle(
					R.string.contact_item_select).setItems(popItems,
					new ContactMenuClickListener(this, groupId, sysAll))
					.show();
		}
		// Returns true even for non-contact rows, which consumes the long press.
		return true;
	}

}
