/*
 * Uploads the user's software list for backup and routes the backup reply to a hook. Key setup
 * sends a generated account raw, then switches the shared server's cipher type to AES.
 * onKeyExchanged stores the key it receives.
 */
package com.tordavio.android.gmip.handler;

import com.tordavio.android.gmip.BaseClient;
import com.tordavio.android.gmip.CipherType;
import com.tordavio.android.gmip.Credentials;
import com.tordavio.android.gmip.GimpClient;
import com.tordavio.android.gmip.data.Packet;
import com.tordavio.android.gmip.data.ump.backupUserSoftwareRep;
import com.tordavio.android.gmip.data.ump.backupUserSoftwareReq;
import com.tordavio.android.gmip.support.KeyUtil;

import java.util.List;

public class SoftwareBackupHandler extends BaseClient {


	public SoftwareBackupHandler(final GimpClient client) {
		super(client);
	}

	
	/**
	 * Empty hook; onResponse is final, so a subclass overrides this method to act on the reply.
	 */
	public void onBackupUserSoftwareRep(backupUserSoftwareRep _reply){
		
		
	}
	
	
	@Override
	public void onKeyExchanged(final Credentials key) {
		this.getServer().setRsaKey(key);
	}

	
	
	public void backupUserSoftware(String token, String password, List softwares){
		backupUserSoftwareReq req = new backupUserSoftwareReq();
		req.getHeader().password = password;
		req.setSoftwareList(softwares);
		// Unlike the short-message backup, the token goes into the request's user id rather than
		// the header username; the password still goes into the header.
		req.setUserId(token);
		sendMessage(req);
	}

	
	
	
	
	
	@Override
	public void exchangeKeys() {
		final String account = KeyUtil.generateAccount();
		this.getServer().setAccount(account);
		// sent under RSA, later traffic uses AES
		this.getServer().setCipherType(CipherType.Rsa);
		// The account bytes go out with the numeric argument 5; AES is set only after this call
		// and a 1 ms pause.
		this.sendRaw(account.getBytes(), 5);
		try {
			Thread.sleep(1);
		} catch (InterruptedException e) {
			// Restores the interrupt flag; the AES switch still runs.
			Thread.currentThread().interrupt();
		}
		this.getServer().setCipherType(CipherType.Aes);
	}

	public void requestKey() {
		this.sendRaw((byte[]) null, 2);
	}

	@Override
	public final void onResponse(final Packet _transport) {
		// Base handling runs first; only software backup replies reach the hook.
		super.onResponse(_transport);
		if (_transport instanceof backupUserSoftwareRep){
			this.onBackupUserSoftwareRep((backupUserSoftwareRep) _transport);
		}
	}
	
}
