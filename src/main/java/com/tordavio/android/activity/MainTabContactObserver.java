/*
 * Content observer that, on each change it is told of, has the main tab activity save the last
 * call record.
 */
package com.tordavio.android.activity;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import java.util.concurrent.RejectedExecutionException;

public class MainTabContactObserver extends ContentObserver {

	final MainTabActivity activity;
	private Context context;
	
	public MainTabContactObserver(MainTabActivity activity, Handler handler, Context context) {
		super(handler);
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// A refused task is printed rather than thrown out of the observer callback.
		try {
			activity.saveLastCallRecord(context);
		} catch (RejectedExecutionException e) {
			e.printStackTrace();
		}
	}
}
