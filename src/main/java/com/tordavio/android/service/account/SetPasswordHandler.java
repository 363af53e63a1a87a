/*
 * Changes a user's password over one GimpClient connection. Connecting requests a key, and the key
 * exchange hashes the passwords as needed and sends them with the user id and session key. The
 * reply closes both the shared GmipConfig connection opened by SetPasswordThread and this
 * handler's own connection before any callback runs.
 */
package com.tordavio.android.service.account;

import android.util.Log;

import com.tordavio.android.gmip.Credentials;
import com.tordavio.android.gmip.GimpClient;
import com.tordavio.android.gmip.GmipConfig;
import com.tordavio.android.gmip.data.ump.setUserPasswdRep;
import com.tordavio.android.gmip.handler.PasswdHandler;

final class SetPasswordHandler extends PasswdHandler {
    final PasswordService service;
    final String oldPassword;
	final String newPassword;
	final String userId;
	final String sessionKey;

    SetPasswordHandler(PasswordService service, GimpClient client,String oldPassword,String newPassword,String userId,String sessionKey) {
        super(client);
        this.service=service;
        this.oldPassword=oldPassword;
        this.newPassword=newPassword;
        this.userId=userId;
        this.sessionKey=sessionKey;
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

        // values of length 32 are taken as already hashed
        String oldPasswordString = oldPassword.length() != 32 ? service.encodeWithTag(GmipConfig.deviceId, oldPassword) : oldPassword;
        String newPasswordString = newPassword.length() != 32 ? service.encodeWithTag(GmipConfig.deviceId, newPassword) : newPassword;

        changePassword(userId, sessionKey, oldPasswordString, newPasswordString);
    }

    @Override
	public void onSetPasswdRep(setUserPasswdRep notify){
		Log.e("onSetUserPasswdRep_resultNo", "" + notify.getResult().getCode());
		GmipConfig.disconnect();
        this.disconnect();
		if (notify.getResult().getCode() == 0) {
            // Code 0 calls loadMmsConfigs; code 10003 reports OldPasswordEroor, ordinal 0, and any
            // other code reports OtherError, ordinal 1.
            service.loadMmsConfigs();

		}else if (notify.getResult().getCode() == 10003) {
            service.onError(PasswordResult.OldPasswordEroor.ordinal());
        } else {
            service.onError(PasswordResult.OtherError.ordinal());
		}
	}
}
