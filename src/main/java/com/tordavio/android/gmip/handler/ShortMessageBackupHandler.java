/*
 * Uploads a list of short messages for backup and routes the backup reply to a hook. The key setup
 * matches the other handlers: a generated account is sent raw, then the shared server's cipher
 * type switches to AES for the messages that follow.
 */
package com.tordavio.android.gmip.handler;

import com.tordavio.android.gmip.BaseClient;
import com.tordavio.android.gmip.CipherType;
import com.tordavio.android.gmip.Credentials;
import com.tordavio.android.gmip.GimpClient;
import com.tordavio.android.gmip.data.Packet;
import com.tordavio.android.gmip.data.misc.backupShortmessageRep;
import com.tordavio.android.gmip.data.misc.backupShortmessageReq;
import com.tordavio.android.gmip.support.KeyUtil;

import java.util.List;

public class ShortMessageBackupHandler extends BaseClient {


	public ShortMessageBackupHandler(final GimpClient client) {
		super(client);
	}

	
	/**
	 * Empty hook; onResponse is final, so a subclass overrides this method to handle the reply.
	 */
	public void onBackupShortmessageRep(backupShortmessageRep _reply){
		
		
	}
	
	
	@Override
	public void onKeyExchanged(final Credentials key) {
		this.getServer().setRsaKey(key);
	}

	
	
	
	/**
	 * The token becomes the header username and the password the header password; the untyped list
	 * is passed on as given.
	 */
	public void backupShortMessages(String token, String password, List messaes){
		backupShortmessageReq req = new backupShortmessageReq();
		req.getHeader().password = password;
		req.setShortMessages(messaes);
		req.getHeader().username = token;
		sendMessage(req);
	}

	
	
	
	
	
	@Override
	public void exchangeKeys() {
		final String account = KeyUtil.generateAccount();
		this.getServer().setAccount(account);
		// sent under RSA, later traffic uses AES
		this.getServer().setCipherType(CipherType.Rsa);
		// The account bytes go out with the numeric argument 5; AES is set only after a 1 ms
		// pause.
		this.sendRaw(account.getBytes(), 5);
		try {
			Thread.sleep(1);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so callers can see it; the switch to AES still follows.
			Thread.currentThread().interrupt();
		}
		this.getServer().setCipherType(CipherType.Aes);
	}

	public void requestKey() {
		this.sendRaw((byte[]) null, 2);
	}

	@Override
	public final void onResponse(final Packet _transport) {
		// Base handling runs first; only backup replies reach the hook, and other packets stop at
		// the base class.
		super.onResponse(_transport);
		if (_transport instanceof backupShortmessageRep){
			this.onBackupShortmessageRep((backupShortmessageRep) _transport);
		}
	}
	
}
