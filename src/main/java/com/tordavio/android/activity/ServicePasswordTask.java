/*
 * Password change callback that reports to the service screen's handler. Success sends code 278,
 * an error equal to the old-password result's ordinal sends 277, and any other error sends 276.
 */
package com.tordavio.android.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tordavio.android.api.CredentialsBackup;
import com.tordavio.android.service.account.PasswordResult;

final class ServicePasswordTask extends CredentialsBackup {

	final ServicePasswordListener listener;

	/**
	 * Obtained once at construction; the callback that fires sets its code and sends it.
	 */
	Message msg;
	
	ServicePasswordTask(ServicePasswordListener listener, Context context, Handler handler) {
		super(context, handler);
		this.listener = listener;
		msg = listener.activity.handler.obtainMessage();
	}

	@Override
	public void onSuccess() {
		super.onSuccess();
		msg.what = 278;
		listener.activity.handler.sendMessage(msg);
	}

	@Override
	public void onError(int error) {
		super.onError(error);
		if (error == PasswordResult.OldPasswordEroor.ordinal()) {
			msg.what = 277;
		} else {
			msg.what = 276;
		}
		listener.activity.handler.sendMessage(msg);
	}

}
