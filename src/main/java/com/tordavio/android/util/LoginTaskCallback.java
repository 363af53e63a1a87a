/*
 * Login callbacks for LoginController. Each outcome is posted as a message to the controller's
 * handler: success as MSG_SUCCESS, and failure as one code per ConnectionErrorType. Either outcome
 * runs storeSettings once if logoutAfterLogin is set.
 */
package com.tordavio.android.util;

import android.content.Context;
import android.os.Message;

import com.tordavio.android.api.AuthSession;
import com.tordavio.android.service.account.ConnectionErrorType;

final class LoginTaskCallback extends AuthSession {
		final LoginController controller;
		 LoginTaskCallback(LoginController controller,
				Context context) {
			 super(context);
				this.controller = controller;
		}

		@Override
		public void onSuccess() {
			super.onSuccess();

			Message msg = this.controller.handler.obtainMessage();
			msg.what = 0x111; // MSG_SUCCESS
			this.controller.handler.sendMessage(msg);
			// The flag is cleared before storeSettings so a later callback does not repeat it.
			if (this.controller.logoutAfterLogin) {
				this.controller.logoutAfterLogin = false;
				this.controller.storeSettings();
			}
		}

		@Override
		public void onFailure(int errorType) {
			super.onFailure(errorType);
			Message msg = controller.handler.obtainMessage();
			// errorType is compared with enum ordinals, so reordering ConnectionErrorType changes
			// which code is sent; any unmatched value becomes MSG_UNKNOWN_ERROR.
			if (errorType == ConnectionErrorType.ConnectError.ordinal()) {
				msg.what = 0x106; // MSG_CONNECT_ERROR
			} else if (errorType == ConnectionErrorType.UsernameError.ordinal()) {
				msg.what = 0x107; // MSG_USERNAME_ERROR
			} else if (errorType == ConnectionErrorType.PasswordError.ordinal()) {
				msg.what = 0x108; // MSG_PASSWORD_ERROR
			} else if (errorType == ConnectionErrorType.RegistError.ordinal()) {
				msg.what = 0x109; // MSG_REGIST_ERROR
			} else {
				msg.what = 0x110; // MSG_UNKNOWN_ERROR
			}
			controller.handler.sendMessage(msg);
			if (controller.logoutAfterLogin) {
				controller.logoutAfterLogin = false;
				controller.storeSettings();
			}
		}
	}
