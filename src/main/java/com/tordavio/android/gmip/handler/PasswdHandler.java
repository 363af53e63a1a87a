/*
 * Sends password-change requests, routes their replies to an empty hook, stores received RSA
 * credentials and runs the Rsa-then-Aes key exchange shared with the other handlers.
 */
package com.tordavio.android.gmip.handler;

import android.util.Log;

import com.tordavio.android.gmip.BaseClient;
import com.tordavio.android.gmip.CipherType;
import com.tordavio.android.gmip.GimpClient;
import com.tordavio.android.gmip.data.Packet;
import com.tordavio.android.gmip.data.ump.setUserPasswdRep;
import com.tordavio.android.gmip.data.ump.setUserPasswdReq;
import com.tordavio.android.gmip.support.KeyUtil;

public class PasswdHandler extends BaseClient
{

	public PasswdHandler(GimpClient client)
	{
		super(client);
		
	}

	@Override	
	public final void onResponse(Packet resp)
    {
		super.onResponse(resp);
        Log.e("upgrading_messageRecieved", "messageRecieved");

        if (resp instanceof setUserPasswdRep) {
        	onSetPasswdRep((setUserPasswdRep) resp);
        }
    }

    public void onSetPasswdRep(setUserPasswdRep resp) {}

    @Override
    public void onKeyExchanged(com.tordavio.android.gmip.Credentials rsaKey)
    {
        getServer().setRsaKey(rsaKey);
    }

    public void changePassword(String account, String password, String oldpsw, String newpsw)
    {
    	setUserPasswdReq req = new setUserPasswdReq();
        // The password argument goes in the header, apart from the old and new passwords carried
        // in the body.
        req.getHeader().password = password;
        req.setUserAccount(account);
        req.setOldPassword(oldpsw);
        req.setNewPassword(newpsw);

        sendMessage(req);
    }

	@Override
	public void exchangeKeys()
	{
		String account = KeyUtil.generateKeyString();

        // The new key string becomes the account, which the codecs turn into an AES key once the
        // cipher type is Aes.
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
		sendRaw(null, 2);
	}
}
