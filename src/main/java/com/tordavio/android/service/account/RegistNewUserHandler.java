/*
 * Registers a new user over one GimpClient connection. Connecting requests a key, and the key
 * exchange sends the UserInfo and ProfileRecord. The reply closes the connection and reports to
 * RegistService. On success the returned account becomes the session through setSession; failures
 * are reported as RegistResult ordinals.
 */
package com.tordavio.android.service.account;

import android.util.Log;

import com.tordavio.android.gmip.Credentials;
import com.tordavio.android.gmip.GimpClient;
import com.tordavio.android.gmip.data.ProfileRecord;
import com.tordavio.android.gmip.data.ump.UserInfo;
import com.tordavio.android.gmip.data.ump.registNewUserRep;

final class RegistNewUserHandler extends com.tordavio.android.gmip.handler.RegistHandler {
    final UserInfo user;
    final ProfileRecord info;
    final RegistService service;
    RegistNewUserHandler(RegistService service ,GimpClient client, UserInfo user, ProfileRecord info) {
        super(client);
        this.service=service;
        this.user = user;
        this.info = info;

    }

    @Override
    public void onConnected() {
        super.onConnected();
        requestKey();
    }

    @Override
    public void onRegistNewUserRep(registNewUserRep notify) {
        Log.e("Regist_resultNo", "" + notify.getResult().getCode());
        this.disconnect();
        if (notify.getResult().getCode() == 0) {
        	service.setSession(notify.getUserAccount());
        } else if (notify.getResult().getCode() == 10002) {
        	// Code 10002 maps to UsernameRepeat, ordinal 0; any other nonzero code maps to
        	// OtherError, ordinal 1.
        	service.onRegistError(RegistResult.UsernameRepeat.ordinal());
        } else {
        	service.onRegistError(RegistResult.OtherError.ordinal());
        }
    }

    @Override
    public void onKeyExchanged(Credentials credentials) {
        super.onKeyExchanged(credentials);
        exchangeKeys();
        sendRegistNewUser(user,info);
    }
}
