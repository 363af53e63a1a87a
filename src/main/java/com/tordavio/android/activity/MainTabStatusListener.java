/*
 * Auth session callback that runs the base handling and then disconnects GmipConfig, on success
 * and on failure alike, so the connection is dropped whatever the outcome.
 */
package com.tordavio.android.activity;

import android.content.Context;

import com.tordavio.android.api.AuthSession;
import com.tordavio.android.gmip.GmipConfig;

final class MainTabStatusListener extends AuthSession {

	final MainTabActivity activity;
	
	MainTabStatusListener(MainTabActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	@Override
	public void onSuccess() {
		super.onSuccess();
		GmipConfig.disconnect();
	}

	@Override
	public void onFailure(int error) {
		super.onFailure(error);
		GmipConfig.disconnect();
	}
}
