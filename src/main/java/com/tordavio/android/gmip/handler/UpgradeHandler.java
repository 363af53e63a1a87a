/*
 * Asks the server for update information using the app key and data version from AppConstants, and
 * routes the check reply to a hook. Key setup matches the other handlers: a generated account is
 * sent raw, then the shared server's cipher type switches to AES.
 */
package com.tordavio.android.gmip.handler;

import android.util.Log;

import com.tordavio.android.application.AppConstants;
import com.tordavio.android.gmip.BaseClient;
import com.tordavio.android.gmip.CipherType;
import com.tordavio.android.gmip.Credentials;
import com.tordavio.android.gmip.GimpClient;
import com.tordavio.android.gmip.data.Packet;
import com.tordavio.android.gmip.data.afsp.checkUpdateInfoRep;
import com.tordavio.android.gmip.data.afsp.checkUpdateInfoReq;
import com.tordavio.android.gmip.support.KeyUtil;

public class UpgradeHandler extends BaseClient {


	public UpgradeHandler(final GimpClient client) {
		super(client);
	}

	
	/**
	 * Empty hook; since onResponse is final, a subclass overrides this method to handle the update
	 * reply.
	 */
	public void onCheckUpdateInfoRep(checkUpdateInfoRep _reply){
		
	}
	
	
	@Override
	public final void onResponse(final Packet _transport) {
		
		super.onResponse(_transport);
		// Logs at error level for every packet, whatever its type.
		Log.e("upgrading_messageRecieved","messageRecieved");
		if (_transport instanceof checkUpdateInfoRep) {
			this.onCheckUpdateInfoRep((checkUpdateInfoRep) _transport);
		}
	}
	
	@Override
	public void onKeyExchanged(final Credentials key) {
		this.getServer().setRsaKey(key);
	}

	
	
	public void queryUpgrades(String id){
		
		Log.i("queryUpgrades", "queryUpgrades============");
		checkUpdateInfoReq req = new checkUpdateInfoReq();
		req.setCategory(AppConstants.APP_KEY);
		req.setCategoryId(AppConstants.DATA_VERSION);
		// The level is the Simple_Chinese ordinal plus one, 0 + 1 = 1, so reordering the Language
		// constants changes the value sent.
		req.setLevel(Language.Simple_Chinese.ordinal()+1);
		sendMessage(req);
		Log.e("queryUpgrades", "queryUpgrades");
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

	
}
