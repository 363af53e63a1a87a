/*
 * Starts an auth-code request by building a GimpClient for the given host and port and connecting
 * an ApplyAuthCodeHandler, which later calls onCodeSent or onEmpty here; those bodies are empty
 * and do nothing unless overridden.
 */
package com.tordavio.android.service.account;

import android.util.Log;

import com.tordavio.android.gmip.GimpClient;

import java.net.InetSocketAddress;

public class ApplyAuthCodeService {
	public void applyAuthCode(String userId,String countryCode, String address,
			int port) {
		GimpClient client = new GimpClient();
		InetSocketAddress socketAddress = new InetSocketAddress(address, port);
		client.setAddress(socketAddress);
		ApplyAuthCodeHandler handler = new ApplyAuthCodeHandler(this, client, userId,
				countryCode);
		// A false result from connect() only logs the address; no callback is made, so the caller
		// gets no notice of a failed connection.
		if (!handler.connect()) {
			Log.e("GMIP", "Could not connect to " + socketAddress + ". ");
		}
	}

	public void onEmpty(){}
	
	public void onCodeSent(String userId, String countryCode){}
	
	public void onResult(boolean isSuccess){}
	public void onFailed(){}

	/**
	 * Hands the request to a PresenceCallback on the caller's client instead of opening a new
	 * connection.
	 */
	public void sendAuthCode(String userId, String countryCode, GimpClient client) {
		PresenceCallback presenceCallback = new PresenceCallback(this,client);
		presenceCallback.requestPresence(userId, countryCode);
	}
	
}
