/*
 * Confirm listener of the new-group dialog that checks the typed name and then opens contact
 * selection. An empty name does nothing. A name that hasGroupName already knows shows an alert.
 * Otherwise the name and the chosen color stay on the activity for the result step.
 */
package com.tordavio.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.tordavio.android.R;
import com.tordavio.android.util.StringUtils;

final class GroupNameConfirmListener implements
		android.content.DialogInterface.OnClickListener {

	final View view;
	final ContactsListActivity activity;

	GroupNameConfirmListener(ContactsListActivity contactsListActivity, View view) {
		this.activity = contactsListActivity;
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.newGroupName = ((EditText) view.findViewById(R.id.group_name_editor))
				.getText().toString();
		if (!StringUtils.isEmpty(activity.newGroupName)) {
			if (activity.dataManager
					.hasGroupName(activity.newGroupName)) {
				new AlertDialog.Builder(activity)
						.setTitle(R.string.group_name_double)
						.setPositiveButton(android.R.string.ok, null).show();
			} else {
				activity.prepareSelection();
				// 为新建的分组设置颜色
				activity.groupColor = ((Spinner) view
						.findViewById(R.id.group_color_spinner))
						.getSelectedItemPosition();
				Intent goContacts = new Intent(activity,
						ChooseContactActivity.class);
				// 10004 is sent both as the type extra and as the request code, so the result
				// returns to the activity's onActivityResult with that code.
				goContacts.putExtra("type", 10004);
				activity.startActivityForResult(goContacts, 10004);
			}
		}
	}
}
