/*
 * Tracks the checked positions of a multi-choice dialog in the list passed in, adding a position
 * on check and removing it on uncheck.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

import java.util.List;

/**
 * 记录多选对话框中选中的分组下标.
 * 
 */
final class MultiChoiceSelectListener implements DialogInterface.OnMultiChoiceClickListener {

	final ContactsListActivity activity;
	final List<Integer> selectedItems;

	MultiChoiceSelectListener(ContactsListActivity activity,
			List<Integer> selectedItems) {
		this.activity = activity;
		this.selectedItems = selectedItems;
	}

	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		if (isChecked) {
			// A position checked twice would appear in the list twice.
			selectedItems.add(which);
		} else {
			// Here remove(i) receives an int, so it removes by position, not by value.
			for (int i = 0; i < selectedItems.size(); i++) {
				if (selectedItems.get(i) == which) {
					selectedItems.remove(i);
				}
			}
		}
	}
}
