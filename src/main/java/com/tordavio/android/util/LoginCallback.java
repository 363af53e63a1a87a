/*
 * Contact query task that reports its progress to the login controller's handler. onStart posts
 * 276 and onInfoLoaded posts 275, which RegisterHandler treats as a failed login and a completed
 * login. RegisterHandler creates it for message 274 and starts it with syncById.
 */
package com.tordavio.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tordavio.android.api.ContactQueryTask;
import com.tordavio.android.contact.model.ContactBuilder;

final class LoginCallback extends ContactQueryTask {

    LoginCallback(RegisterHandler registerhandler, Context context, Handler handler1) {
        super(context, handler1);
        handler = registerhandler;
    }

    @Override
    public void onStart() {
        super.onStart();
        Message message = handler.controller.handler.obtainMessage();
        message.what = 276;
        handler.controller.handler.sendMessage(message);
    }

    @Override
    public void onInfoLoaded(ContactBuilder contactbuilder) {
        super.onInfoLoaded(contactbuilder);
        Message message = handler.controller.handler.obtainMessage();
        message.what = 275;
        handler.controller.handler.sendMessage(message);
    }

    final RegisterHandler handler;
}
