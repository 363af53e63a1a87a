/*
 * Maps the dial option dialog's choice to an activity action on the given view. 0 calls, 1 texts,
 * and 2 and 3 open contact details in modes 2 and 1; other indexes do nothing.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;
import android.view.View;

final class DialOptionListener implements DialogInterface.OnClickListener{
	
	final DialActivity activity;
	final View view;
	
	DialOptionListener(DialActivity dialActivity, View view){
		activity = dialActivity;
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		switch (which) {
		case 0:
			activity.callNumber(view);
			break;
		case 1:
			activity.sendSms(view);
			break;
		case 2:
			activity.openContactDetail(2, view);
			break;
		case 3:
			activity.openContactDetail(1, view);
			break;
		}
	}
}
