/*
 * Requests user info and user synchronisation and routes the two matching replies to hooks that do
 * nothing here.
 */
package com.tordavio.android.gmip.handler;

import com.tordavio.android.gmip.BaseClient;
import com.tordavio.android.gmip.GimpClient;
import com.tordavio.android.gmip.data.Packet;
import com.tordavio.android.gmip.data.ump.ContactDetail;
import com.tordavio.android.gmip.data.ump.getUserInfoRep;
import com.tordavio.android.gmip.data.ump.getUserInfoReq;
import com.tordavio.android.gmip.data.ump.synchroniseUserRep;
import com.tordavio.android.gmip.data.ump.synchroniseUserReq;

public class UserInfoHandler extends BaseClient
{

	public UserInfoHandler(GimpClient client)
	{
		super(client);
	}
	
	@Override
	public final void onResponse(Packet resp)
    {
		// Base handling runs first, and replies of other types stop there.
		super.onResponse(resp);

        if (resp instanceof synchroniseUserRep) {
        	onSynchroniseUserRep((synchroniseUserRep) resp);
        } else if (resp instanceof getUserInfoRep) {
            onUserInfoRep((getUserInfoRep) resp);
        }
    }

    public void onUserInfoRep(getUserInfoRep resp) {}

    public void onSynchroniseUserRep(synchroniseUserRep resp) {}

    public void requestUserInfo(String account, long syncCookie)
    {

    	getUserInfoReq req = new getUserInfoReq();
        req.setUserAccount(account);
        // Option is always 0, and the sync cookie is sent as the last time.
        req.setOption(0);
        req.setLastTime(syncCookie);
        sendMessage(req);
    }

    public void requestSynchroniseUser(String account, ContactDetail other)
    {
    	synchroniseUserReq req = new synchroniseUserReq();
        // Only the given ContactDetail is put in the request, as its user.
        req.setUser(other);

        sendMessage(req);
    }
}
