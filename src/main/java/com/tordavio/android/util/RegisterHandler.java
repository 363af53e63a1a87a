/*
 * Drives the registration and login screens of a LoginController from message codes. 257 and 261
 * show progress dialogs, 258 to 260 report registration, and 262 to 265, 272 and 276 report login
 * failures. 273 and 274 start the contact sync through LoginCallback, 275 completes login, and 277
 * reports a timeout. controller.loginFinished makes the first outcome win: later failures are
 * ignored and later successes are undone with logout. Each case that cancels
 * controller.progressDialog needs the matching 257 or 261 to have created it first.
 */
package com.tordavio.android.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.tordavio.android.R;
import com.tordavio.android.activity.ContactsListActivity;
import com.tordavio.android.activity.LoginActivity;
import com.tordavio.android.activity.ServiceActivity;
import com.tordavio.android.service.contact.PropertyDao;

import java.util.Date;

final class RegisterHandler extends Handler {
    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
        default:
            return;

        case 257:
            controller.progressDialog = null;
            controller.progressDialog = DialogUtils.createProgressDialog(controller.context.getString(R.string.service_register_waiting), controller.context);
            controller.progressDialog.setOnCancelListener(new RegisterCancelListener(this));
            controller.progressDialog.show();
            return;

        case 258:
            controller.progressDialog.cancel();
            Toast.makeText(controller.context, R.string.service_register_username_repeat, Toast.LENGTH_LONG).show();
            controller.showRegisterDialog();
            return;

        case 259:
            controller.progressDialog.cancel();
            Toast.makeText(controller.context, R.string.service_register_failure, Toast.LENGTH_LONG).show();
            controller.showRegisterDialog();
            return;

        case 260:
            controller.progressDialog.cancel();
            // After registration succeeds, OK starts a login through RegisterOkListener, and the
            // other button calls storeSettings through RegisterRetryListener.
            DialogUtils.showTwoButtonDialog(R.string.service_register_success, R.string.service_login_asking, R.drawable.icon, controller.context, android.R.string.ok, android.R.string.cancel, new RegisterOkListener(this), new RegisterRetryListener(this));
            return;

        case 261:
            controller.progressDialog = null;
            controller.progressDialog = DialogUtils.createProgressDialog(controller.context.getString(R.string.service_login_waiting), controller.context);
            controller.progressDialog.setOnCancelListener(new LoginCancelListener(this));
            controller.progressDialog.show();
            return;

        case 262:
            // Each login failure acts only once: it cancels the dialog, shows a toast, marks the
            // login finished, and reopens the login dialog unless the context is a LoginActivity.
            if (!controller.loginFinished) {
                controller.progressDialog.cancel();
                Toast.makeText(controller.context, R.string.service_login_connect_error, Toast.LENGTH_LONG).show();
                controller.loginFinished = true;
                if (!(controller.context instanceof LoginActivity)) {
                    controller.showLoginDialog();
                }
            }
            return;

        case 263:
            if (!controller.loginFinished) {
                controller.progressDialog.cancel();
                Toast.makeText(controller.context, R.string.service_login_username_error, Toast.LENGTH_LONG).show();
                controller.loginFinished = true;
                if (!(controller.context instanceof LoginActivity)) {
                    controller.showLoginDialog();
                }
            }
            return;

        case 264:
            if (!controller.loginFinished) {
                controller.progressDialog.cancel();
                Toast.makeText(controller.context, R.string.service_login_password_error, Toast.LENGTH_LONG).show();
                controller.loginFinished = true;
                if (!(controller.context instanceof LoginActivity)) {
                    controller.showLoginDialog();
                }
            }
            return;

        case 265:
            if (!controller.loginFinished) {
                controller.progressDialog.cancel();
                Toast.makeText(controller.context, R.string.service_login_regist_error, Toast.LENGTH_LONG).show();
                controller.loginFinished = true;
                if (!(controller.context instanceof LoginActivity)) {
                    controller.showLoginDialog();
                }
            }
            return;

        case 272:
            if (!controller.loginFinished) {
                controller.progressDialog.cancel();
                Toast.makeText(controller.context, R.string.service_login_failure, Toast.LENGTH_LONG).show();
                controller.loginFinished = true;
                if (!(controller.context instanceof LoginActivity)) {
                    controller.showLoginDialog();
                }
            }
            return;

        case 273:
            // A login reply that arrives after the attempt has finished, for example after the 277
            // timeout, is reversed with logout instead of being completed.
            if (controller.loginFinished) {
                Log.e("LOGIN_SUCCESS", "LOGIN_SUCCESS");
                controller.logout();
                return;
            } else {
                // Goes on through the message queue as 274 instead of starting the sync inline, so
                // the sync starts in a later handleMessage call.
                Message message1 = controller.handler.obtainMessage();
                message1.what = 274;
                controller.handler.sendMessage(message1);
                return;
            }

        case 274:
            if (!controller.loginFinished) {
                // The sync's onStart posts 276 and its onInfoLoaded posts 275 back to this
                // handler.
                LoginCallback logincallback = new LoginCallback(this, controller.context, controller.handler);
                logincallback.syncById(0L);
            }
            return;

        case 275:
            // The only case that breaks out of the switch, into the success handling that follows
            // it.
            break;

        case 276:
            if (!controller.loginFinished) {
                // Unlike the other failure cases, this one also logs out.
                controller.progressDialog.cancel();
                Toast.makeText(controller.context, R.string.service_login_failure, Toast.LENGTH_LONG).show();
                controller.loginFinished = true;
                controller.logout();
                if (!(controller.context instanceof LoginActivity)) {
                    controller.showLoginDialog();
                }
            }
            return;

        case 277:
            // Marks the attempt finished, so later results take their finished branches: failures
            // are ignored and successes are logged out.
            controller.loginFinished = true;
            Toast.makeText(controller.context, R.string.service_login_timeout, Toast.LENGTH_LONG).show();
            return;
        }
        // Login succeeded (275)
        if (controller.loginFinished) {
            // A 275 that arrives after a failure or a timeout is undone here.
            controller.logout();
            return;
        }
        controller.progressDialog.cancel();
        Toast.makeText(controller.context, R.string.service_login_success, Toast.LENGTH_SHORT).show();
        // Stores the current time under "logintime" before the login is marked finished.
        PropertyDao propertydao = new PropertyDao(controller.context);
        propertydao.setProperty("logintime", new Date());
        propertydao.save();
        controller.loginFinished = true;
        // A ServiceActivity rebuilds its views; a LoginActivity sends 20002 to
        // ContactsListActivity's handler and then closes itself.
        if (controller.context instanceof ServiceActivity) {
            ((ServiceActivity) controller.context).rebuildViews();
        }
        if (controller.context instanceof LoginActivity) {
            Message message2 = new Message();
            message2.what = 20002;
            ContactsListActivity.getHandler().sendMessage(message2);
            ((LoginActivity) controller.context).finish();
        }
    }

    RegisterHandler(LoginController logincontroller) {
        super();
        controller = logincontroller;
    }

    final LoginController controller;
}
