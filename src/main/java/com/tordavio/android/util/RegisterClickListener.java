/*
 * Login dialog's negative button handler; clicking it opens the controller's registration dialog.
 */
package com.tordavio.android.util;

import android.content.DialogInterface;

 final  class RegisterClickListener implements
			DialogInterface.OnClickListener {

	 RegisterClickListener(LoginController loginCtrl) {
		this.controller=loginCtrl;
	}

	LoginController controller;

	public void onClick(DialogInterface dialog, int which) {
		controller.showRegisterDialog();
	}
}
