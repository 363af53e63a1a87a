/*
 * No-op handler for the neutral button of showStringIconDialog.
 */
package com.tordavio.android.util;

import android.content.DialogInterface;

final class NeutralClickListener implements DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int which) {
	}
}
