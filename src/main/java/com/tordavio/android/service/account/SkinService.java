/*
 * Offers two skin queries. Each builds a GimpClient for the given host and port and connects its
 * own handler on the calling thread. GetSkinInfoHandler answers through onSkinInfo or onSkinError,
 * and GetSkinListHandler through onSkinList or onEmpty. A failed connect only logs the address,
 * and the callback bodies do nothing unless overridden.
 */
package com.tordavio.android.service.account;

import android.util.Log;

import com.tordavio.android.gmip.GimpClient;
import com.tordavio.android.gmip.data.misc.SkinInfo;

import java.net.InetSocketAddress;
import java.util.List;

public class SkinService {
	public void requestSkinInfo(String userId, String token, int skinType,
			String address, int port) {
		GimpClient client = new GimpClient();
		InetSocketAddress socketAddress = new InetSocketAddress(address, port);
		client.setAddress(socketAddress);
		GetSkinInfoHandler handler = new GetSkinInfoHandler(this, client,
				userId, token, skinType);
		if (!handler.connect()) {
			Log.e("GMIP", "Could not connect to " + socketAddress + ". ");

		}
	}

	public void onEmpty() {
	}

	public void onSkinInfo(SkinInfo skinInfo) {
	}

	/**
	 * pageIndex and pageSize are passed to the server query without any check here.
	 */
	public void requestSkinList(String userId, String token, String skinId, String skinName,
			int pageIndex, int pageSize, String address, int port) {
		GimpClient client = new GimpClient();
		InetSocketAddress socketAddress = new InetSocketAddress(address, port);
		client.setAddress(socketAddress);
		GetSkinListHandler handler = new GetSkinListHandler(this, client,
				userId, token, skinId, skinName, pageIndex, pageSize);
		if (!handler.connect()) {
			Log.e("GMIP", "Could not connect to " + socketAddress + ". ");

		}
	}
	
	public void onSkinList(List list){}
	
	public void onSkinError(){}
}
