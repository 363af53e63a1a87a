/*
 * Sends registration, connect and login requests and routes their replies to empty hooks. Login
 * depends on a prior connect: requestLogin takes the connect reply, reusing its user and digesting
 * the password together with its email field. Received RSA credentials are stored on the server.
 */
package com.tordavio.android.gmip.handler;

import com.tordavio.android.application.AppConstants;
import com.tordavio.android.gmip.BaseClient;
import com.tordavio.android.gmip.GimpClient;
import com.tordavio.android.gmip.data.Packet;
import com.tordavio.android.gmip.data.mcp.userRegistRep;
import com.tordavio.android.gmip.data.mcp.userRegistReq;
import com.tordavio.android.gmip.data.pcp.userConnectRep;
import com.tordavio.android.gmip.data.pcp.userConnectReq;
import com.tordavio.android.gmip.data.pcp.userLoginRep;
import com.tordavio.android.gmip.data.pcp.userLoginReq;
import com.tordavio.android.gmip.support.DigestUtil;

public class LoginHandler extends BaseClient
{

	public LoginHandler(GimpClient client)
	{
		super(client);
	}
	
	@Override
	public final void onResponse(Packet resp)
    {
		// Base handling runs first, and reply types other than the three below stop there.
		super.onResponse(resp);
        

        if (resp instanceof userLoginRep) {
        	onLoginRep((userLoginRep) resp);
        } else if (resp instanceof userConnectRep) {
        	onConnectRep((userConnectRep) resp);
        } else if (resp instanceof userRegistRep) {
            onRegistRep((userRegistRep) resp);
        }
    }
	
	public void onRegistRep(userRegistRep resp) {}

    public void onConnectRep(final userConnectRep resp) {}

    public void onLoginRep(final userLoginRep resp) {}

    @Override
    public void onKeyExchanged(com.tordavio.android.gmip.Credentials rsaKey)
    {
        getServer().setRsaKey(rsaKey);
    }

    public void requestConnect(String userId)
    {
    	userConnectReq req = new userConnectReq();
        req.setUser(userId);

        sendMessage(req);
    }

    public void requestRegist(String userId, String domain, int prot)
    {
    	userRegistReq req = new userRegistReq();
        req.setUser(userId);
        req.setAddress(domain);
        // The prot argument is sent as the request status.
        req.setStatus(prot);

        sendMessage(req);
    }

    public void requestLogin(userConnectRep resp, String password)
    {
    	userLoginReq req = new userLoginReq();
        req.setUser(resp.getUser());

        // the password is digested together with the value from the connect reply
        StringBuffer pwd = new StringBuffer(password);
        // The email is appended only when it is non-empty. For example, password abc with email x
        // digests the string abcx, while a null email digests abc alone.
        if (resp.getEmail() != null && resp.getEmail().length() != 0)
            pwd.append(resp.getEmail());
        String digestPwd = DigestUtil.digest(pwd.toString());
        req.setPassword(digestPwd);
        // The app key and the data version go with every login.
        req.setContext(AppConstants.APP_KEY);
        req.setBuildId(AppConstants.DATA_VERSION);
        sendMessage(req);
    }
	
	public void requestKey() {
		// The cast gives null the byte[] type, sending a type 2 frame with no body.
		sendRaw((byte[]) null, 2);
	}
}
