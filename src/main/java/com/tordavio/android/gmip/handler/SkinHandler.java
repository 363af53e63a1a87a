package com.tordavio.android.gmip.handler;

import com.tordavio.android.gmip.BaseClient;
import com.tordavio.android.gmip.CipherType;
import com.tordavio.android.gmip.Credentials;
import com.tordavio.android.gmip.GimpClient;
import com.tordavio.android.gmip.data.Packet;
import com.tordavio.android.gmip.data.misc.getSkinInfoRep;
import com.tordavio.android.gmip.data.misc.getSkinInfoReq;
import com.tordavio.android.gmip.data.misc.getSkinListRep;
import com.tordavio.android.gmip.data.misc.getSkinListReq;
import com.tordavio.android.gmip.support.KeyUtil;

/**
 * Skin queries. List and info replies go to their own hooks, which do nothing here; other packets
 * get only the base handling.
 */
public class SkinHandler extends BaseClient {

	public SkinHandler(final GimpClient client) {
		super(client);
	}

	
	public void onSkinInfoRep(getSkinInfoRep _reply) {
	}

	public void onSkinListRep(getSkinListRep _reply) {
	}
	
	
	@Override
	public void onKeyExchanged(final Credentials key) {
		this.getServer().setRsaKey(key);
	}

	/**
	 * query the user's skin information
	 * @param token the user token
	 * @param password the password
	 * @param serial the serial number
	 */
	public void querySkinInfo(final String token, final String password, final int serial){
		getSkinInfoReq req = new getSkinInfoReq();
		req.setUserToken(token);
		req.setSerialNumber(serial);
		// The password goes into the request header, not the body.
		req.getHeader().password = password;
		sendMessage(req);
	}
	
	
	/**
	 * Query the skin list
	 * @param token the user token
	 * @param password the password 
	 * @param title the title
	 * @param skinSerial the skin serial
	 * @param start the start index of query list
	 * @param size the query list's size
	 */
	public void querySkinList(final String token, final String password,
			    final String title, final String skinSerial, final int start, final int size){
		
		final getSkinListReq req = new getSkinListReq();
		req.setUserToken(token);
		req.setTitle(title);
		req.setSkinSerial(skinSerial);
		req.setStartIndex(start);
		// Passed through unchecked; no range check on start or size.
		req.setPageSize(size);
		req.getHeader().password = password;
		sendMessage(req);
	}
	
	
	@Override
	public void exchangeKeys() {
		final String account = KeyUtil.generateAccount();
		this.getServer().setAccount(account);
		// sent under RSA, later traffic uses AES
		this.getServer().setCipherType(CipherType.Rsa);
		// Account bytes use the platform default charset and are sent while the cipher type is
		// Rsa.
		this.sendRaw(account.getBytes(), 5);
		try {
			Thread.sleep(1);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		// Runs whether or not the 1 ms pause was interrupted.
		this.getServer().setCipherType(CipherType.Aes);
	}

	public void requestKey() {
		// Frame type 2 with a null payload.
		this.sendRaw((byte[]) null, 2);
	}

	@Override
	public final void onResponse(final Packet _transport) {
		// Base handling always runs first, then at most one hook fires.
		super.onResponse(_transport);
		if (_transport instanceof getSkinListRep){
			this.onSkinListRep((getSkinListRep) _transport);
		}
		else if (_transport instanceof getSkinInfoRep){
			this.onSkinInfoRep((getSkinInfoRep) _transport);
		}
		
	}
	
}
