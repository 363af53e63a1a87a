/*
 * Mirrors the three checkboxes of a multi-choice dialog onto the setting item: positions 0, 1 and
 * 2 set the first, second and third flags, and any other position is ignored. Only the item in
 * memory changes, because nothing is saved here.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

import com.tordavio.android.contact.model.SoftwareSettings;

final class SoftwareMultiChoiceListener implements
		DialogInterface.OnMultiChoiceClickListener {

	final SettingSoftWareActivity activity;
	final SoftwareSettings item;

	SoftwareMultiChoiceListener(
			SettingSoftWareActivity settingSoftWareActivity,
			SoftwareSettings softwareSettings) {
		activity = settingSoftWareActivity;
		item = softwareSettings;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton,
			boolean isChecked) {
		if (whichButton == 0) {
			item.setFirstChecked(isChecked);
		} else if (whichButton == 1) {
			item.setSecondChecked(isChecked);
		} else if (whichButton == 2) {
			item.setThirdChecked(isChecked);
		}
	}
}
