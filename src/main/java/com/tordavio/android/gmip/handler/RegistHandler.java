/*
 * Registers a new user by sending a profile whose request header is the given UserInfo, and routes
 * the registration reply to a hook. Key setup sends a generated account raw, then switches the
 * shared server's cipher type to AES. onKeyExchanged stores the key it receives.
 */
package com.tordavio.android.gmip.handler;

import android.util.Log;

import com.tordavio.android.gmip.BaseClient;
import com.tordavio.android.gmip.CipherType;
import com.tordavio.android.gmip.Credentials;
import com.tordavio.android.gmip.GimpClient;
import com.tordavio.android.gmip.data.Packet;
import com.tordavio.android.gmip.data.ProfileRecord;
import com.tordavio.android.gmip.data.ump.UserInfo;
import com.tordavio.android.gmip.data.ump.registNewUserRep;
import com.tordavio.android.gmip.data.ump.registNewUserReq;
import com.tordavio.android.gmip.support.KeyUtil;

public class RegistHandler extends BaseClient {

	public RegistHandler(final GimpClient client) {
		super(client);
	}

	
	public void sendRegistNewUser(UserInfo info, ProfileRecord profile){
		registNewUserReq req = new registNewUserReq();
		req.setProfile(profile);
		// The UserInfo object replaces the whole header instead of having its fields copied into
		// the request's default header.
		req.setHeader(info);
		sendMessage(req);
	}
	
	/**
	 * Empty hook; since onResponse is final, a subclass overrides this method to act on the reply.
	 */
	public void onRegistNewUserRep(registNewUserRep _reply){
		
		
	}
	
	
	@Override
	public void onKeyExchanged(final Credentials key) {
		this.getServer().setRsaKey(key);
	}

	@Override
	public void exchangeKeys() {
		final String account = KeyUtil.generateAccount();
		this.getServer().setAccount(account);
		// sent under RSA, later traffic uses AES
		this.getServer().setCipherType(CipherType.Rsa);
		// The account bytes go out with the numeric argument 5 before the cipher type changes.
		this.sendRaw(account.getBytes(), 5);
		try {
			Thread.sleep(1);
		} catch (InterruptedException e) {
			// Keeps the interruption visible to callers; the AES switch below still runs.
			Thread.currentThread().interrupt();
		}
		this.getServer().setCipherType(CipherType.Aes);
	}

	public void requestKey() {
		this.sendRaw((byte[]) null, 2);
	}

	@Override
	public final void onResponse(final Packet _transport) {
		super.onResponse(_transport);
		// Logs at error level for every packet, not only registration replies.
		Log.e("regist_recieve", "regist_recieve");
		if (_transport instanceof registNewUserRep) {
			this.onRegistNewUserRep((registNewUserRep) _transport);
		}
	}
}
