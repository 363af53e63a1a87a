/*
 * Sends a phonebook statistics notification carrying a URL and an SmsRecord. It uses the same key
 * setup as the other handlers: a generated account is sent raw, then the shared server's cipher
 * type switches to AES. Replies get no handling beyond BaseClient's own.
 */
package com.tordavio.android.gmip.handler;

import com.tordavio.android.gmip.BaseClient;
import com.tordavio.android.gmip.CipherType;
import com.tordavio.android.gmip.Credentials;
import com.tordavio.android.gmip.GimpClient;
import com.tordavio.android.gmip.data.misc.SmsRecord;
import com.tordavio.android.gmip.data.misc.phonebookStatisticNfy;
import com.tordavio.android.gmip.support.KeyUtil;

public class PhonebookStatisticHandler extends BaseClient {


	public PhonebookStatisticHandler(final GimpClient client) {
		super(client);
	}

	
	
	public void sendPhonebookStatistic(String url, SmsRecord smsRecord){
		// Nothing in this class reacts to a reply to this notification.
		phonebookStatisticNfy nfy = new phonebookStatisticNfy();
		nfy.setUrl(url);
		nfy.setStatistic(smsRecord);
		sendMessage(nfy);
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
		// The account bytes go out with the numeric argument 5; the shared server switches to AES
		// only after this call returns and a 1 ms pause.
		this.sendRaw(account.getBytes(), 5);
		try {
			Thread.sleep(1);
		} catch (InterruptedException e) {
			// Re-sets the interrupt flag and still goes on to the AES switch.
			Thread.currentThread().interrupt();
		}
		this.getServer().setCipherType(CipherType.Aes);
	}

	public void requestKey() {
		this.sendRaw((byte[]) null, 2);
	}
	
}
