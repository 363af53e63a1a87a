/*
 * Sets DialogUtils.deleteConfirmed when the delete dialog's OK button is clicked.
 */
package com.tordavio.android.util;

import android.content.DialogInterface;

final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int whichButton) {
		DialogUtils.deleteConfirmed = true;
	}
}
