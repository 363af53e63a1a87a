package com.tordavio.android.service.account;

import com.tordavio.android.gmip.GimpClient;
import com.tordavio.android.gmip.data.ump.ContactDetail;
import com.tordavio.android.gmip.handler.UserInfoHandler;

/**
 * Both requests wait for relogin and send only on result 0; otherwise the method returns without
 * sending. A loaded user is reported through onSynchronised, an upload's id through onUserInfo.
 */
public class UserInfoService {

	public void requestUserInfo(String userId, long sn,GimpClient client) {
		UserInfoHandler handler = new GetUserInfoHandler(this,client);
		if (handler.awaitReloginResult() == 0) {
			handler.requestUserInfo(userId,sn);
		}
	}
	public void onUserInfo(String address) {
		
	}
	public void onFailed(){
		
	}
	public void requestSynchronise(String userId, ContactDetail detail,GimpClient client) {
		
		UserInfoHandler handler = new SynchroniseUserHandler(this,client);
		if (handler.awaitReloginResult() == 0) {
			handler.requestSynchroniseUser(userId,detail);
		}
		
	}
	public void onSynchronised(ContactDetail detail){
		
	}
	public void onNoData(){
		
	}
}
