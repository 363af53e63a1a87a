/*
 * No-op click handler for the delete dialog's Cancel button.
 */
package com.tordavio.android.util;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int which) {
	}
}
