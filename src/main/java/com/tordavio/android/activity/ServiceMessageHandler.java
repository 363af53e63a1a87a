/*
 * Runs on the service screen's handler and turns result codes from the feedback, password and
 * update callbacks into UI. Code 256 creates and shows a waiting dialog, and most other codes
 * cancel it and show a toast. Code 281 keeps the dialog open and starts the mandatory update, and
 * 288 offers the optional update in a two-button dialog. Codes not listed are ignored.
 */
package com.tordavio.android.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tordavio.android.R;
import com.tordavio.android.util.DialogUtils;

final class ServiceMessageHandler extends Handler {

	final ServiceActivity activity;

	ServiceMessageHandler(ServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 256:
			activity.progressDialog = DialogUtils.createProgressDialog(activity.getString(R.string.service_feedback_waiting), activity.context);
			activity.progressDialog.show();
			break;
		// Every case from here on uses activity.progressDialog, so it must already exist, made
		// either by code 256 or by the password listener.
		case 257:
			activity.progressDialog.cancel();
			Toast.makeText(activity.context, activity.getString(R.string.service_feedback_success), Toast.LENGTH_SHORT).show();
			break;
		case 258:
			activity.progressDialog.cancel();
			Toast.makeText(activity.context, activity.getString(R.string.service_feedback_failure), Toast.LENGTH_SHORT).show();
			break;
		case 512:
			activity.progressDialog.cancel();
			Toast.makeText(activity.context, R.string.service_login_connect_error, Toast.LENGTH_SHORT).show();
			break;
		case 277:
			activity.progressDialog.cancel();
			Toast.makeText(activity.context, R.string.service_first_password_error, Toast.LENGTH_SHORT).show();
			break;
		case 276:
			activity.progressDialog.cancel();
			Toast.makeText(activity.context, R.string.service_password_error, Toast.LENGTH_SHORT).show();
			break;
		case 278:
			activity.progressDialog.cancel();
			Toast.makeText(activity.context, R.string.service_password_success, Toast.LENGTH_SHORT).show();
			break;
		case 279:
			activity.progressDialog.cancel();
			Toast.makeText(activity.context, R.string.service_updateclient_invalidvesion_failure, Toast.LENGTH_SHORT).show();
			break;
		case 280:
			activity.progressDialog.cancel();
			Toast.makeText(activity.context, R.string.service_updateclient_failure, Toast.LENGTH_SHORT).show();
			break;
		case 289:
			activity.progressDialog.cancel();
			Toast.makeText(activity.context, R.string.service_updateclient_message1, Toast.LENGTH_SHORT).show();
			break;
		case 281:
			// The dialog stays up with the update message while the update starts, using the
			// address and size read from the MANDATORY and SIZE keys.
			activity.progressDialog.setMessage(activity.getResources().getString(R.string.service_updateclient_update_waiting));
			String url = msg.getData().getString("MANDATORY");
			int size = msg.getData().getInt("SIZE");
			activity.startUpdate(url, size);
			break;
		case 288:
			// url and size are the locals declared under case 281; the switch body is one scope,
			// so they are reassigned here.
			url = msg.getData().getString("OPTIONAL");
			size = msg.getData().getInt("SIZE");
			activity.progressDialog.cancel();
			// Confirm passes the address and size on to startUpdate, and cancel takes no action.
			DialogUtils.showTwoButtonDialog(R.string.service_updateclient_title, R.string.service_updateclient_message, 
					0, activity.context, android.R.string.ok, android.R.string.cancel, 
							new ServiceUpdateConfirmListener(this,url,size), new ServiceUpdateCancelListener(this));
			break;
		}
	}

}
