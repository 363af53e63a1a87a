package com.tordavio.android.service.account;

import android.content.Context;

import com.tordavio.android.api.AuthSession;
import com.tordavio.android.gmip.GmipConfig;

final class ConnectionStateCallback extends AuthSession {
 	 final ContactSyncController contactSychronizerImpl;
     ConnectionStateCallback(ContactSyncController contactSychronizerImpl,Context context ) {
        super(context);
        this.contactSychronizerImpl=contactSychronizerImpl;
    }
    
    /**
     * The shared GMIP connection is dropped before the pending operation resumes. Type 0 updates,
     * type 1 adds, type 2 deletes, and any other type does nothing.
     */
    @Override
    public void onSuccess() {
        super.onSuccess();
        GmipConfig.disconnect();
        // continue the pending operation once the session is available
        if (contactSychronizerImpl.operationType == 0) {
        	contactSychronizerImpl.updateContact();
        } else if (contactSychronizerImpl.operationType == 1) {
        	contactSychronizerImpl.modifyUserInfo();
        } else if (contactSychronizerImpl.operationType == 2) {
        	contactSychronizerImpl.deleteContact();
        }
    }
    @Override
    public void onFailure(int result) {
        super.onFailure(result);
        GmipConfig.disconnect();
    }
	     
     
}
