/*
 * Applies the dialer option checkboxes as they are toggled. Item 0 is the key tone and item 1 the
 * alternate key tone. Each change is written both to the settings object and to the activity's own
 * matching field.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

import com.tordavio.android.contact.model.SoftwareSettings;

final class ContactOptionCheckListener implements DialogInterface.OnMultiChoiceClickListener {

	final DialActivity activity;

	final SoftwareSettings item;

	ContactOptionCheckListener(DialActivity dialActivity, SoftwareSettings mobilePreferences) {
		activity = dialActivity;
		item = mobilePreferences;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
	    if (which == 0) {
	    	item.setKeyToneEnabled(isChecked);
	    	activity.keyToneEnabled = isChecked;
	    }
	    // Indexes other than 0 and 1 change nothing.
	    if (which == 1) {
	    	item.setKeyToneAltEnabled(isChecked);
	    	activity.keyToneAltEnabled = isChecked;
	    }
	}

}
