/*
 * Handles the login dialog's positive button. If both fields are non-empty, it copies them into
 * the controller's credentials, records them in savedLogin and starts a login attempt; otherwise
 * it shows a toast. savedLogin is what showLoginDialog reads to prefill its fields the next time
 * it opens.
 */
package com.tordavio.android.util;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.tordavio.android.R;
import com.tordavio.android.gmip.data.ump.UserInfo;

final class LoginClickListener implements DialogInterface.OnClickListener {
	
	LoginController controller;
	EditText userEditText;
	EditText passEditText;
	
	 LoginClickListener(LoginController ctrl, EditText userEdit,
			EditText passEdit) {
		this.controller=ctrl;
		this.userEditText=userEdit;
		this.passEditText=passEdit;

	}

	public void onClick(DialogInterface dialog, int which) {
		if ((controller.isNotEmpty(userEditText.getText().toString()))
				&& (controller.isNotEmpty(passEditText.getText()
						.toString()))) {

			// Creates a UserInfo only when none exists; otherwise just the name and password of
			// the existing one are overwritten.
			if (controller.credentials == null) {
				controller.credentials = new UserInfo();
			}

			controller.credentials
					.setUserName(userEditText.getText().toString());
			controller.credentials.setPassword(passEditText.getText()
					.toString());

			controller.savedLogin = new ContentValues();
			controller.savedLogin.put("user_name", userEditText.getText()
					.toString());
			controller.savedLogin.put("password", passEditText.getText()
					.toString());
			controller.attemptLogin();
		} else {
			Toast.makeText(controller.context, R.string.service_login_, Toast.LENGTH_SHORT)
					.show();
		}
	}
}
