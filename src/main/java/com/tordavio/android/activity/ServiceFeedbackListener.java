/*
 * Validates and sends the feedback dialog's text. Empty or over-long content only shows a toast.
 * Valid content is prefixed with the device model, app key and version, gets the contact way
 * appended, and is handed to a ServiceFeedbackTask while the screen's handler shows a waiting
 * dialog.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Message;
import android.widget.EditText;
import android.widget.Toast;

import com.tordavio.android.R;
import com.tordavio.android.application.AppConstants;
import com.tordavio.android.gmip.GmipConfig;

final class ServiceFeedbackListener implements DialogInterface.OnClickListener {
	final ServiceActivity activity;

	final EditText content;

	final EditText contactWay;

	ServiceFeedbackListener(ServiceActivity activity, EditText content,
			EditText contactWay) {
		this.activity = activity;
		this.content = content;
		this.contactWay = contactWay;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (content.getText().toString().equals("")) {
			Toast.makeText(activity.context, R.string.service_feedback_empty,
					Toast.LENGTH_SHORT).show();
			return;
		} else if (content.getText().length() > 140) {
			Toast.makeText(activity.context, R.string.service_feedback_long,
					Toast.LENGTH_SHORT).show();
			return;
		}
		String beginText = "("+Build.MODEL+"_"+AppConstants.APP_KEY+"_"+GmipConfig.getVersion()+")";
		
		String contact = contactWay.getText().toString();
		String feedback = content.getText().toString();
		
		feedback = beginText+feedback;
		
		// Content 'hi' with contact 'x' gives '(MODEL_KEY_VERSION)hi', a newline, the contact-way
		// label and 'x'.
		if(contact!=null && contact.length()>0){
			feedback += "\n"+activity.getString(R.string.contact_edit_contactway)+contact;
		}
		
		// Code 256 has the handler create and show the waiting dialog before the task is made.
		if (GmipConfig.umpClient != null) {
			Message msg = activity.handler.obtainMessage();
			msg.what = 256;
			activity.handler.sendMessage(msg);
			new ServiceFeedbackTask(this, activity.context, activity.handler)
					.setAccountName(feedback);
		} else {
			Toast.makeText(activity.context,
					R.string.service_feedback_login_to_feedback,
					Toast.LENGTH_SHORT).show();
		}
	}
}
