package com.tordavio.android.api;

import android.content.Context;
import android.os.Handler;

import com.tordavio.android.gmip.GmipConfig;
import com.tordavio.android.service.account.FeedbackService;

/**
 * Sends a feedback text, logging in first when needed (failure posts 512). The server's success
 * reaches onCancel and its failure onComplete.
 */
public class AccountBackup extends RequestBase {
	String text;

	public AccountBackup(Context context, Handler handler) {
		super(context);
		setHandler(handler);
		loginFailure = 512;
	}

	public void setAccountName(String text) {
		this.text = text;
		sendInSession();
	}

	@Override
	void send() {
		new FeedbackService() {
			@Override
			public void onFeedbackDone() {
				onCancel();
			}

			@Override
			public void onEmpty() {
				onComplete();
			}
		}.sendFeedback(GmipConfig.username, GmipConfig.password, text,
				GmipConfig.serverHost, GmipConfig.serverPort);
	}

	public void onCancel() {
	}

	public void onComplete() {
	}
}
