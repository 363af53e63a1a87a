/*
 * Searches for other users by a free-text key, takes its credentials from static configuration,
 * and hands every reply to one hook.
 */
package com.tordavio.android.gmip.handler;

import com.tordavio.android.gmip.BaseClient;
import com.tordavio.android.gmip.GimpClient;
import com.tordavio.android.gmip.GmipConfig;
import com.tordavio.android.gmip.data.Packet;
import com.tordavio.android.gmip.data.ump.getStrangerInfoReq;

public class StrangerInfoHandler extends BaseClient{

	public StrangerInfoHandler(final GimpClient client) {
		super(client);
	}
	
	
	public void queryStrangerInfo(final String content){
		getStrangerInfoReq req = new getStrangerInfoReq();
		// The credentials are read from the static GmipConfig fields at call time, not from the
		// caller.
		req.getHeader().username = GmipConfig.username;
		req.getHeader().password = GmipConfig.password;
		req.setSearchKey(content);
		// Asks for at most 2 results.
		req.setLimit(2);
		sendMessage(req);
	}
	
	
	@Override
	public final void onResponse(final Packet _transport) {
		
		super.onResponse(_transport);
		// Every packet, whatever its type, reaches onMessage after base handling; since onResponse
		// is final, a subclass overrides onMessage instead.
		this.onMessage(_transport);
	}
	
	
	public void onMessage(Packet _transport){
		
	}
}
