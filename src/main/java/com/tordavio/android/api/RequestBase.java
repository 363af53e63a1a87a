package com.tordavio.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tordavio.android.gmip.GmipConfig;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Base of the requests that need a session: startTask logs the saved account in on a new thread
 * and reports through onResult; sendMessage posts a code to the handler given.
 */
public class RequestBase {
	Context context;
	Handler handler;

	public RequestBase(Context context) {
		this.context = context;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void sendMessage(int what) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = what;
			handler.sendMessage(msg);
		}
	}

	public void startTask() {
		new Thread() {
			@Override
			public void run() {
				onResult(login());
			}
		}.start();
	}

	/**
	 * Logs in with GmipConfig.umpClient and waits up to 30 s; true once the session is ready.
	 */
	boolean login() {
		if (GmipConfig.umpClient == null) {
			return false;
		}
		final CountDownLatch done = new CountDownLatch(1);
		final boolean[] ok = new boolean[1];
		new AuthSession(context) {
			@Override
			public void onSuccess() {
				ok[0] = true;
				done.countDown();
			}

			@Override
			public void onFailure(int errType) {
				done.countDown();
			}
		}.login(GmipConfig.umpClient);
		try {
			done.await(30, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
		}
		return ok[0];
	}

	/** The code posted to the handler when the login before a request fails. */
	int loginFailure;

	/** Sends at once while a session is open; else logs in first and sends, or posts loginFailure. */
	void sendInSession() {
		if (GmipConfig.username == null) {
			startTask();
		} else {
			send();
		}
	}

	/** The request itself, once there is a session. */
	void send() {
	}

	protected void onResult(boolean attempt) {
		if (attempt) {
			send();
		} else {
			sendMessage(loginFailure);
		}
	}
}
