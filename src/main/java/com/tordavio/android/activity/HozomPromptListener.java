/*
 * Dialog button handler that shows the hozom_prompt string as a long toast through the activity's
 * context each time the button is pressed.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.tordavio.android.R;

final class HozomPromptListener implements DialogInterface.OnClickListener{
	final ContactsListActivity activity;

	HozomPromptListener(ContactsListActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		Toast.makeText(activity.context,
				R.string.hozom_prompt, Toast.LENGTH_LONG).show();
	}

}
