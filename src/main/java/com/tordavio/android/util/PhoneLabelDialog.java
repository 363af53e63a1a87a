/*
 * Shows a list dialog of the phone_label string array. Choosing an item is handled by
 * DetailContactDialogListener, which receives the position, call task, labels, phone number and
 * context.
 */
package com.tordavio.android.util;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;

import com.tordavio.android.R;

public class PhoneLabelDialog {

	public static final int LABEL_TASK_FIRST = 0x10;

	public static final int LABEL_TASK_SECOND = 0x11;

	public static final int LABEL_TASK_THIRD = 0x12;

	public static void showPhoneLabels(Context context, int positon,
			int callTask, String phone) {
		String[] labels = context.getResources().getStringArray(
				R.array.phone_label);

		OnClickListener listener = new DetailContactDialogListener(positon,
				callTask, labels, phone, context);

		Builder build = new AlertDialog.Builder(context);

		build.setItems(labels, listener);

		build.show();
	}

}
