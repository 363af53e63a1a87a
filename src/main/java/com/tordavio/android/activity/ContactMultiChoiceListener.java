/*
 * Mirrors a multi-choice dialog in selectedItems, a list shared with ContactActivity. A checked
 * position is appended as an Integer, and an unchecked one has its matching entries removed.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

import java.util.List;

final class ContactMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	final ContactActivity activity;
	final List selectedItems;
	ContactMultiChoiceListener(ContactActivity activity, List selectedItems) {
		this.activity = activity;
		this.selectedItems = selectedItems;
	}
	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		if (isChecked) {
			selectedItems.add(which);
		} else {
			for (int i = 0 ; i < selectedItems.size() ; i++) {
				if ((Integer)selectedItems.get(i) == which) {
					// Here i is an int, so remove(int) deletes by index, not by the Integer value.
					selectedItems.remove(i);
				}
			}
		}
	}
}
