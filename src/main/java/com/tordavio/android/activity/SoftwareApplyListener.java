/*
 * Applies a software setting when the dialog is confirmed. It updates the widget layouts with the
 * item's layout id and position, marks the item applied, then passes it to the app state's
 * updateSoftwareSetting so the applied flag goes with it.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

import com.tordavio.android.contacts.IntentDispatcher;
import com.tordavio.android.contact.model.SoftwareSettings;

final class SoftwareApplyListener implements
		DialogInterface.OnClickListener {

	final SettingSoftWareActivity activity;
	final SoftwareSettings item;

	SoftwareApplyListener(SettingSoftWareActivity settingSoftWareActivity,
			SoftwareSettings softwareSettings) {
		activity = settingSoftWareActivity;
		item = softwareSettings;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		IntentDispatcher.updateWidgetLayouts(item.getLayoutId(),
				item.getLayoutPosition());
		item.setApplied(true);
		MainTabActivity
				.getInstance().getAppState().updateSoftwareSetting(item);
	}
}
