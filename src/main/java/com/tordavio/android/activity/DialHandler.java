/*
 * Handles message 111 on its looper. A non-null "phoneNumber" in the message data sets flagged, so
 * LocationSearchTask searches all contacts, and puts the number into the input, which fires the
 * text watcher. Other messages are ignored.
 */
package com.tordavio.android.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

final class DialHandler extends Handler {

	DialHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 111:
			String number = msg.getData().getString("phoneNumber");

			if (number != null) {
				Log.e("-----------link----------", "-----------link----------");
				DialActivity.flagged = true;
				DialActivity.numberView.setText(number); // 如果包含电话号码，则改变输入框的文字
			}

			break;
		}
	}
}
