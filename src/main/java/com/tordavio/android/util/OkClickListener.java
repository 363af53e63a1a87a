/*
 * No-op handler for the OK button of showMessageDialog.
 */
package com.tordavio.android.util;

import android.content.DialogInterface;

final class OkClickListener implements DialogInterface.OnClickListener {

	public void onClick(DialogInterface dialog, int which) {
	}
}
