/*
 * Sends feedback text with the user id and token over one GimpClient connection: connecting
 * requests a key, and the key exchange sends the feedback. The reply calls onFeedbackDone on code
 * 0 or onEmpty otherwise, then closes this connection and the shared GmipConfig connection opened
 * by FeedbackThread.
 */
package com.tordavio.android.service.account;

import com.tordavio.android.gmip.Credentials;
import com.tordavio.android.gmip.GimpClient;
import com.tordavio.android.gmip.GmipConfig;
import com.tordavio.android.gmip.data.misc.userFeedbackRep;

final class UserFeedbackHandler extends com.tordavio.android.gmip.handler.FeedbackHandler {
    final FeedbackService service;
    final String userId;
    final String token;
    final String content;
    
    UserFeedbackHandler(FeedbackService service, GimpClient client, String userId, String token, String content) {
        super(client);
        this.service=service;
        this.userId=userId;
        this.token=token;
        this.content=content;
    }

    @Override
    public void onConnected() {
        super.onConnected();
        this.requestKey();
    }

    @Override
    public void onKeyExchanged(Credentials cred) {
        super.onKeyExchanged(cred);
        this.exchangeKeys();
        this.sendFeedback(userId, token, content);
    }

    @Override
    public void onUserFeedbackRep(userFeedbackRep notify) {
        // The base handler sees the reply first; the result code here is read from getBody()
        // rather than from getResult().
        super.onUserFeedbackRep(notify);
        if(notify.getBody().getCode() == 0){
        	service.onFeedbackDone();
        }else{
        	service.onEmpty();
        }
        this.disconnect();
        GmipConfig.disconnect();

    }




}
