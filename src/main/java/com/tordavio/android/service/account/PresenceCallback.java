/*
 * Reports a user-presence reply to ApplyAuthCodeService. Code 0 calls onResult with true when the
 * presence status is 1 and false for any other status; a nonzero code calls onFailed.
 */
package com.tordavio.android.service.account;

import android.util.Log;

import com.tordavio.android.gmip.GimpClient;
import com.tordavio.android.gmip.data.pcp.getUserPresenceRep;
import com.tordavio.android.gmip.handler.AuthPresenceHandler;

/**
 * Applies presence result to ApplyAuthCodeService.
 *
 */
final class PresenceCallback extends AuthPresenceHandler {

	final ApplyAuthCodeService owner;

	PresenceCallback(ApplyAuthCodeService owner, GimpClient conn) {
		super(conn);
		this.owner = owner;
	}

	@Override
	public void onPresenceRep(getUserPresenceRep msg) {

		Log.e("onGetUserPresenceRep_resultNo", msg.getResult().getCode() + "");

		if (msg.getResult().getCode() == 0) {

			owner.onResult(msg.getPresence().getStatus() == 1);

		} else {
			owner.onFailed();
		}
	}

}
