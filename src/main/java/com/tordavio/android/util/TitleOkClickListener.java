/*
 * No-op handler for the OK button of showTitleDialog.
 */
package com.tordavio.android.util;

import android.content.DialogInterface;

final class TitleOkClickListener implements DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int which) {
	}
}
