/*
 * Sends presence and auth-code requests and hands their replies to hooks that do nothing here, for
 * subclasses to override. It also runs a key exchange that sends a freshly generated key string
 * under Rsa and then sets the cipher type to Aes.
 */
package com.tordavio.android.gmip.handler;

import android.util.Log;

import com.tordavio.android.gmip.BaseClient;
import com.tordavio.android.gmip.CipherType;
import com.tordavio.android.gmip.GimpClient;
import com.tordavio.android.gmip.data.Packet;
import com.tordavio.android.gmip.data.misc.applyForAuthCodeRep;
import com.tordavio.android.gmip.data.misc.applyForAuthCodeReq;
import com.tordavio.android.gmip.data.pcp.getUserPresenceRep;
import com.tordavio.android.gmip.data.pcp.getUserPresenceReq;
import com.tordavio.android.gmip.support.KeyUtil;

public class AuthPresenceHandler extends BaseClient
{
	public AuthPresenceHandler(GimpClient client)
	{
		super(client);
	}
	
	@Override
	public final void onResponse(Packet resp)
    {
		// Base handling runs first; reply types other than the two below get no further hook.
		super.onResponse(resp);
        Log.e("upgrading_messageRecieved", "messageRecieved");

        if (resp instanceof applyForAuthCodeRep) {
        	onAuthCodeRep((applyForAuthCodeRep) resp);
        } else if (resp instanceof getUserPresenceRep) {
            onPresenceRep((getUserPresenceRep) resp);
        }
    }

    public void onAuthCodeRep(applyForAuthCodeRep resp) {}

    public void onPresenceRep(getUserPresenceRep resp) {}

    @Override
    public void onKeyExchanged(com.tordavio.android.gmip.Credentials rsaKey)
    {
        getServer().setRsaKey(rsaKey);
    }

    public void requestPresence(String account, String password)
    {
    	getUserPresenceReq req = new getUserPresenceReq();
        req.getHeader().password = password;
        req.setUser(account);
        // Asks for at most one contact.
        req.setMaxContacts(1);

        sendMessage(req);
    }

    public void requestAuthCode(String account, String password)
    {
    	applyForAuthCodeReq req = new applyForAuthCodeReq();
        req.getHeader().password = password;
        req.setUser(account);

        sendMessage(req);
    }

	@Override
	public void exchangeKeys() {
		// The new string is stored as the account, the value the codecs turn into an AES key.
		String account = KeyUtil.generateKeyString();

        getServer().setAccount(account);
        // the new session key is sent under RSA, later traffic uses AES
        getServer().setCipherType(CipherType.Rsa);

        sendRaw(account.getBytes(), 5);
        try
        {
        	Thread.sleep(1);
        } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        // Reached even after an interrupt, which only restores the thread's flag.
        getServer().setCipherType(CipherType.Aes);
	}
	
	public void requestKey() {
		// Asks for a key with a type 2 raw send that has no body.
		sendRaw(null, 2);
	}
}
