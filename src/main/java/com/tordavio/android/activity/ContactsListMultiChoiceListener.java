/*
 * Multi-choice dialog listener that keeps a list of checked positions in step with the checkboxes.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

import java.util.List;

final class ContactsListMultiChoiceListener implements
		android.content.DialogInterface.OnMultiChoiceClickListener {
	final ContactsListActivity activity;
	final List selectedIndices;

	ContactsListMultiChoiceListener(ContactsListActivity activity,
			List chosedList) {
		this.activity = activity;
		this.selectedIndices = chosedList;
	}

	@Override
	public void onClick(DialogInterface arg0, int position, boolean isChosed) {
		// Checking appends the position as an Integer. Unchecking removes entries equal to it,
		// comparing by int value.
		if (isChosed)
			selectedIndices.add(Integer.valueOf(position));
		else {
			for (int i = 0; i < selectedIndices.size(); i++) {
				if (((Integer) selectedIndices.get(i)).intValue() == position) {
					selectedIndices.remove(i);
				}
			}
		}
	}

}
