package com.tordavio.android.service.account;

import android.util.Log;

import com.tordavio.android.gmip.GimpClient;
import com.tordavio.android.gmip.data.ump.synchroniseUserRep;
import com.tordavio.android.gmip.handler.UserInfoHandler;

final class SynchroniseUserHandler extends UserInfoHandler {
    final UserInfoService service;
    SynchroniseUserHandler(UserInfoService service, GimpClient client) {
        super(client);
        this.service=service;
    }

    /**
     * Code 0 passes the returned user id to onUserInfo, and any other code calls onNoData. The
     * connection is closed after either callback.
     */
    @Override
    public void onSynchroniseUserRep(synchroniseUserRep rep) {
        Log.e("synchroniseUserRep_resultNo", "" + rep.getResult().getCode());
        if (rep.getResult().getCode() == 0) {
        	service.onUserInfo(rep.getUser());
            this.disconnect();
        }else{
        	service.onNoData();
        	this.disconnect();
        }
    }
}
