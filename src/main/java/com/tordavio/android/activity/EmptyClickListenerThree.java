/*
 * Click handler that performs no action. The button's only effect is the dialog's own dismissal.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

final class EmptyClickListenerThree implements DialogInterface.OnClickListener {
	final ContactsListActivity activity;

	EmptyClickListenerThree(ContactsListActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
