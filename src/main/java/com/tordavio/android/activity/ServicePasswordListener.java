/*
 * Checks the change-password dialog's three fields and, if they pass, shows a waiting dialog and
 * hands the old and new password to a ServicePasswordTask. The task's result codes then make the
 * screen's handler close that dialog. Nothing is sent unless GmipConfig.umpClient is set; a toast
 * is shown instead.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.tordavio.android.R;
import com.tordavio.android.gmip.GmipConfig;
import com.tordavio.android.util.DialogUtils;

final class ServicePasswordListener implements DialogInterface.OnClickListener {
	final ServiceActivity activity;
	
	final EditText oldPassword;

	final EditText newPassword;
	
	final EditText newPasswordConfirm;
	
	ServicePasswordListener(ServiceActivity activity, EditText oldPassword,
			EditText newPassword, EditText newPasswordConfirm) {
		this.activity = activity;
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
		this.newPasswordConfirm = newPasswordConfirm;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (oldPassword.getText().toString().equals("")) {
			Toast.makeText(activity.context,
					R.string.service_first_password_null, Toast.LENGTH_SHORT)
					.show();
			return;
		} else if (newPassword.getText().toString().equals("") && newPasswordConfirm.getText().toString().equals("") ) {
			Toast.makeText(activity.context,
					R.string.service_new_password_null, Toast.LENGTH_SHORT)
					.show();
			return;
		} else if (!newPassword.getText().toString().equals(newPasswordConfirm.getText().toString())) {
			Toast.makeText(activity.context,
					R.string.service_first_second_password, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (GmipConfig.umpClient != null) {
			// The dialog is made here directly rather than by code 256, and codes 276, 277 and 278
			// cancel it.
			activity.progressDialog = null;
			activity.progressDialog = DialogUtils.createProgressDialog(
					activity.getString(R.string.service_password_waiting), activity.context);
			activity.progressDialog.show();
			new ServicePasswordTask(this, activity.context, activity.handler)
					.setCredentials(oldPassword.getText().toString(), newPassword.getText().toString());
		} else {
			Toast.makeText(activity.context,
					R.string.service_feedback_login_to_password,
					Toast.LENGTH_SHORT).show();
		}
	}
}
