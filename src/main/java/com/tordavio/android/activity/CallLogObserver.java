/*
 * On each content change it is registered for, it clears the dial input and resets its text size
 * to 30. It then reloads call logs unless the activity's contactChanged flag is set.
 */
package com.tordavio.android.activity;

import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

import java.util.concurrent.RejectedExecutionException;

public class CallLogObserver extends ContentObserver {

	final DialActivity activity;

	public CallLogObserver(DialActivity dialActivity, Handler handler) {
		super(handler);
		activity = dialActivity;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Log.e("selfChange", selfChange+"");
		DialActivity.numberView.setText(null);
		DialActivity.numberView.setTextSize(30f);
		try {
			if(!activity.contactChanged){
				activity.loadCallLogs();
			}
		}catch (RejectedExecutionException e) {
			e.printStackTrace();
		}
	}

}
