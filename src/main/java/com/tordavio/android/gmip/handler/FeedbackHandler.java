/*
 * Sends user feedback to the server and routes the reply to a hook, on top of the BaseClient
 * transport. exchangeKeys sends a generated account as raw bytes, then switches the shared server
 * connection's cipher type to AES. onKeyExchanged stores the key it receives on that server.
 */
package com.tordavio.android.gmip.handler;

import com.tordavio.android.gmip.BaseClient;
import com.tordavio.android.gmip.CipherType;
import com.tordavio.android.gmip.Credentials;
import com.tordavio.android.gmip.GimpClient;
import com.tordavio.android.gmip.data.Packet;
import com.tordavio.android.gmip.data.misc.userFeedbackRep;
import com.tordavio.android.gmip.data.misc.userFeedbackReq;
import com.tordavio.android.gmip.support.KeyUtil;

public class FeedbackHandler extends BaseClient {


	public FeedbackHandler(final GimpClient client) {
		super(client);
	}

	
	/**
	 * Empty hook; onResponse is final, so a subclass overrides this method to handle a feedback
	 * reply.
	 */
	public void onUserFeedbackRep(userFeedbackRep _reply){
		
		
	}
	
	
	@Override
	public void onKeyExchanged(final Credentials key) {
		this.getServer().setRsaKey(key);
	}
	
	public void sendFeedback(final String userName, final String token, final String content){
		
		final userFeedbackReq req = new userFeedbackReq();
		// The token goes into the header's password field, and the user name becomes the request's
		// user id.
		req.getHeader().password = token;
		req.setUserId(userName);
		req.setContent(content);
		sendMessage(req);
	}

	@Override
	public void exchangeKeys() {
		final String account = KeyUtil.generateAccount();
		this.getServer().setAccount(account);
		// sent under RSA, later traffic uses AES
		this.getServer().setCipherType(CipherType.Rsa);
		this.sendRaw(account.getBytes(), 5);
		// Pauses 1 ms after sendRaw returns, before the cipher type is switched.
		try {
			Thread.sleep(1);
		} catch (InterruptedException e) {
			// Restoring the interrupt flag lets callers still see the interruption; the switch to
			// AES below runs anyway.
			Thread.currentThread().interrupt();
		}
		this.getServer().setCipherType(CipherType.Aes);
	}

	public void requestKey() {
		// Sends a raw packet with no payload and the numeric argument 2.
		this.sendRaw((byte[]) null, 2);
	}

	@Override
	public final void onResponse(final Packet _transport) {
		// The base class sees every packet first; only feedback replies then reach the hook.
		super.onResponse(_transport);
		if (_transport instanceof userFeedbackRep){
			this.onUserFeedbackRep((userFeedbackRep) _transport);
		}
	}
	
}
