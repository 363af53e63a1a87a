/*
 * Queries one page of skins over one GimpClient connection. Connecting requests a key, and the key
 * exchange sends the user id, token, skin id, skin name, page index and page size. The reply
 * closes the connection first, then passes the skin list to SkinService.onSkinList on code 0 or
 * calls onEmpty otherwise.
 */
package com.tordavio.android.service.account;

import android.util.Log;

import com.tordavio.android.gmip.Credentials;
import com.tordavio.android.gmip.GimpClient;
import com.tordavio.android.gmip.data.misc.getSkinListRep;
import com.tordavio.android.gmip.handler.SkinHandler;

final class GetSkinListHandler extends SkinHandler {
	final SkinService skinService;
	final String userId;
	final String token;
	final String skinId;
	final String skinName;
	final int pageIndex;
	final int pageSize;

	GetSkinListHandler(SkinService skinService, GimpClient client, String userId, String token, String skinId,
			String skinName, int pageIndex, int pageSize) {
		super(client);
		this.skinService = skinService;
		this.userId = userId;
		this.token = token;
		this.skinId = skinId;
		this.skinName = skinName;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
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
		// The six query values are final fields set at construction, so each page needs a new
		// handler.
		this.querySkinList(userId, token, skinId, skinName, pageIndex, pageSize);
	}

	@Override
	public void onSkinListRep(getSkinListRep notify) {
		this.disconnect();
		Log.e("onGetSkinsRep_resultNo", "" + notify.getResult().getCode());
		if (notify.getResult().getCode() == 0) {
			skinService.onSkinList(notify.getSkinList());
		} else {
			skinService.onEmpty();
		}
	}

}
