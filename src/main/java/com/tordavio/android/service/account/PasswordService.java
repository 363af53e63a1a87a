/*
 * Starts a password change by building a GimpClient and a SetPasswordHandler and running them on a
 * SetPasswordThread, which performs the relogin first. The handler reports back through
 * loadMmsConfigs or onError.
 */
package com.tordavio.android.service.account;

import com.tordavio.android.gmip.GimpClient;
import com.tordavio.android.gmip.support.DigestUtil;

import java.net.InetSocketAddress;

public class PasswordService {

	public void changePassword(final String userId, final String sessionToken,
			final String address, final int port, final String oldPasswordString,
			final String newPasswordString) {
		GimpClient client = new GimpClient();
		InetSocketAddress socketAddress = new InetSocketAddress(address, port);
		client.setAddress(socketAddress);
		SetPasswordHandler handler = new SetPasswordHandler(this, client, oldPasswordString, newPasswordString, userId, sessionToken);
		Thread sendThread = new SetPasswordThread(this, handler, socketAddress);
		sendThread.start();
	}
	
	public void loadMmsConfigs(){}
	
	public void onError(int result){}

	/**
	 * Appends "{deviceId}" to the password when deviceId is non-empty, then digests the result
	 * with DigestUtil. For example, password p with device d digests "p{d}", while a null or empty
	 * device digests just "p".
	 */
	public String encodeWithTag(String deviceId, String oldPassword) {

		StringBuffer sb = new StringBuffer(oldPassword);

		// the tag is appended in braces before hashing
		if (deviceId != null && deviceId.length() != 0) {
			sb.append("{").append(deviceId).append("}");
		}

		return DigestUtil.digest(sb.toString());

	}

}
