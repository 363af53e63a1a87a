/*
 * Handles the rename dialog's confirm button: reads the typed name and, after three checks,
 * renames the group. On success it saves the group, redraws the group list and updates the group
 * name text. A failed check shows an alert with only an OK button and leaves the group unchanged.
 */
package com.tordavio.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.tordavio.android.R;
import com.tordavio.android.contact.model.SortOrderEntry;

/**
 * 监听分组重命名对话框重命名事件.
 * 
 */
final class RenameGroupListener implements DialogInterface.OnClickListener {
	final ContactsListActivity activity;
	final EditText nameInput;
	final SortOrderEntry group;

	RenameGroupListener(ContactsListActivity activity, EditText nameInput,
			SortOrderEntry group) {
		this.activity = activity;
		this.nameInput = nameInput;
		this.group = group;
	}

	public void onClick(DialogInterface dialog, int which) {
		String newName = nameInput.getText().toString();
		int groupId = group.getOrder();
		// Empty input is rejected first. A name of only spaces has a nonzero length and passes
		// this check.
		if (newName.length() == 0) {
			new AlertDialog.Builder(activity).setTitle(
					R.string.empty_input_unallowed).setPositiveButton(
					android.R.string.ok, null).show();
			return;
		}
		// System groups cannot be renamed, whatever name is typed.
		if (activity.dataManager.isSystemGroup(groupId)) {
			new AlertDialog.Builder(activity).setTitle(
					activity.getString(R.string.sysgroup_not_update))
					.setPositiveButton(android.R.string.ok, null).show();
		} else {
			// groupNameExists decides whether the new name is a duplicate. If it is, nothing is
			// saved.
			if (activity.dataManager.groupNameExists(newName)) {
				new AlertDialog.Builder(activity).setTitle(
						R.string.group_name_double).setPositiveButton(
						android.R.string.ok, null).show();
			} else {
				// The data is marked as changed before the group is updated and saved.
				activity.markDataChanged();
				group.setName(newName);
				activity.dataManager.updateGroup(group);
				activity.groupListView.getAdapter()
						.notifyDataSetChanged();
				activity.groupNameText.setText(newName);
			}
		}

	}

}
