/*
 * Sends one auth-code request over a GimpClient connection. Once connected it requests a key,
 * after the key exchange it sends the phone and area, and the reply closes the connection before
 * it reports to ApplyAuthCodeService.
 */
package com.tordavio.android.service.account;

import android.util.Log;

import com.tordavio.android.gmip.Credentials;
import com.tordavio.android.gmip.GimpClient;
import com.tordavio.android.gmip.data.misc.applyForAuthCodeRep;
import com.tordavio.android.gmip.handler.AuthPresenceHandler;

final class ApplyAuthCodeHandler extends AuthPresenceHandler {
	final ApplyAuthCodeService service;
	final String phone;
	final String area;

	ApplyAuthCodeHandler(ApplyAuthCodeService service, GimpClient client, String phone,
			String area) {
		super(client);
		this.service = service;
		this.phone = phone;
		this.area = area;
	}

	@Override
	public void onConnected() {
		super.onConnected();
		this.requestKey();
	}

	@Override
	public void onKeyExchanged(Credentials cred) {
		super.onKeyExchanged(cred);
		this.exchangeKeys();
		this.requestAuthCode(phone, area);
	}

	@Override
	public void onAuthCodeRep(applyForAuthCodeRep notify) {
		Log.e("onApplyForAuthCodeRep_resultNo", "" + notify.getResult().getCode());

		// The connection is closed before either callback runs, so the service is called with the
		// link already shut; code 0 calls onCodeSent and any other code calls onEmpty.
		this.disconnect();
		if (notify.getResult().getCode() == 0) {

			service.onCodeSent(notify.getPhone(), notify.getAuthCode());
		} else {
			service.onEmpty();
		}
	}

}
