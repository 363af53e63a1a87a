/*
 * Feedback upload callback that runs the base handling and then reports to the service screen's
 * handler: completion sends code 258 and cancellation sends code 257. For each code the handler
 * cancels the waiting dialog and shows a toast.
 */
package com.tordavio.android.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tordavio.android.api.AccountBackup;

final class ServiceFeedbackTask extends AccountBackup {

	final ServiceFeedbackListener listener;

	ServiceFeedbackTask(ServiceFeedbackListener listener, Context context, Handler handler) {
		super(context, handler);
		this.listener = listener;
	}

	@Override
	public void onComplete() {
		super.onComplete();
		Message msg = listener.activity.handler.obtainMessage();
		msg.what = 258;
		listener.activity.handler.sendMessage(msg);
	}

	@Override
	public void onCancel() {
		super.onCancel();
		Message msg = listener.activity.handler.obtainMessage();
		msg.what = 257;
		listener.activity.handler.sendMessage(msg);
	}

}
