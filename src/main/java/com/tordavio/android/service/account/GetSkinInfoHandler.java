/*
 * Fetches skin information for a user, token and skin type over one GimpClient connection.
 * Connecting requests a key, and the key exchange sends the query. The reply goes to
 * SkinService.onSkinInfo on code 0 or to onSkinError otherwise.
 */
package com.tordavio.android.service.account;

import android.util.Log;

import com.tordavio.android.gmip.Credentials;
import com.tordavio.android.gmip.GimpClient;
import com.tordavio.android.gmip.data.misc.getSkinInfoRep;
import com.tordavio.android.gmip.handler.SkinHandler;

final class GetSkinInfoHandler extends SkinHandler {
	final SkinService skinService;
	final String userId;
	final String token;
	final int skinType;

	GetSkinInfoHandler(SkinService skinService, GimpClient client,
			String userId, String token, int skinType) {
		super(client);
		this.skinService = skinService;
		this.userId = userId;
		this.token = token;
		this.skinType = skinType;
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
		this.querySkinInfo(userId, token, skinType);
	}

	@Override
	public void onSkinInfoRep(getSkinInfoRep notify) {
		// Closing first means the SkinService callback runs with the link already shut.
		this.disconnect();
		Log.e("onGetSkinsRep_resultNo", "" + notify.getResult().getCode());
		if (notify.getResult().getCode() == 0) {
			skinService.onSkinInfo(notify.getSkinInfo());
		} else {
			skinService.onSkinError();
		}
		this.disconnect();
	}

}
