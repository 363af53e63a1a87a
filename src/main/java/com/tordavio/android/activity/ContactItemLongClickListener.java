/*
 * Long-press handler for the group list. It records the pressed group and opens a menu of group
 * actions, which GroupPopupClickListener handles.
 */
package com.tordavio.android.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.tordavio.android.R;
import com.tordavio.android.contact.model.SortOrderEntry;

final class ContactItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final ContactsListActivity activity;

	ContactItemLongClickListener(ContactsListActivity contactsListActivity) {
		activity = contactsListActivity;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view,
			int position, long id) {
		SortOrderEntry orderEntry = (SortOrderEntry) activity.groupListView
				.getAdapter().getItem(position);
		int selectedId = orderEntry.getOrder();
		activity.selectedGroupId = selectedId;
		int allId = activity.dataManager.getAllGroupId();
		int normalId = activity.dataManager.getDefaultGroupId();
		// The ids from getAllGroupId and getDefaultGroupId get the group_popup_all items, and any
		// other group gets group_popup. GroupPopupClickListener repeats the same check.
		int resId = selectedId == allId || selectedId == normalId ? R.array.group_popup_all
				: R.array.group_popup;
		new AlertDialog.Builder(activity)
				.setTitle(R.string.contact_item_select)
				.setItems(
						resId,
						new GroupPopupClickListener(this, selectedId, allId, normalId, orderEntry)).show();

		// Returning true marks the long press as consumed.
		return true;
	}

}
