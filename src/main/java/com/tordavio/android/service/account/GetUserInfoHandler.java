/*
 * Turns a get-user-info reply into a UserInfoService callback: code 0 passes the returned user to
 * onSynchronised, any other code calls onFailed, and both paths then close the connection.
 * UserInfoService.requestUserInfo sends the request itself.
 */
package com.tordavio.android.service.account;

import android.util.Log;

import com.tordavio.android.gmip.GimpClient;
import com.tordavio.android.gmip.data.ump.getUserInfoRep;
import com.tordavio.android.gmip.handler.UserInfoHandler;

final class GetUserInfoHandler  extends UserInfoHandler {
    final UserInfoService service;

    GetUserInfoHandler(UserInfoService service, GimpClient client) {
        super(client);
        this.service=service;
    }

	@Override
	public void onUserInfoRep(getUserInfoRep notify) {
        Log.e("onGetUserInfoRep_resultNo", "" + notify.getResult().getCode());
        if (notify.getResult().getCode() == 0) {
        	service.onSynchronised(notify.getUser());
            this.disconnect();
        }else{
        	service.onFailed();
        	this.disconnect();
        }
	}
}
