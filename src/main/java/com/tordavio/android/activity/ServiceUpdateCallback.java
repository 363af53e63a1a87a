/*
 * Update check callback that posts its result to the service screen's handler. An error maps to
 * 279 for the invalid-version result and to 280 otherwise. An update record maps by its type to
 * 281, 288 or 289.
 */
package com.tordavio.android.activity;

import android.os.Bundle;
import android.os.Message;

import com.tordavio.android.api.SoftwareBackup;
import com.tordavio.android.contact.model.SoftwareRecord;
import com.tordavio.android.service.account.CheckUpdateResult;

final class ServiceUpdateCallback extends SoftwareBackup {

	final ServiceActivity activity;
	
	ServiceUpdateCallback(ServiceActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onError(int error) {
		super.onError(error);
		Message msg = activity.handler.obtainMessage();
		// The error arrives as an int and is compared with the enum constant's ordinal.
		if (error == CheckUpdateResult.InvalidVesion.ordinal()) {
			msg.what = 279;
		} else {
			msg.what = 280;
		}
		activity.handler.sendMessage(msg);
	}

	@Override
	public void onItem(SoftwareRecord item) {
		super.onItem(item);
		Message msg = activity.handler.obtainMessage();
		if (item.getUpdateType() != null && item.getUpdateType().length() >0) {
			if(item.getUpdateType().equals("MANDATORY")) {
				msg.what = 281;
				Bundle bundle = new Bundle();
				// The address goes under a key equal to the type name, which is the key the
				// handler reads for that code.
				bundle.putString("MANDATORY", item.getUrl());
				bundle.putInt("SIZE", item.getSize());
				msg.setData(bundle);
			}else if(item.getUpdateType().equals("OPTIONAL")) {
				msg.what = 288;
				Bundle bundle = new Bundle();
				bundle.putString("OPTIONAL", item.getUrl());
				bundle.putInt("SIZE", item.getSize());
				msg.setData(bundle);
				
			}else if(item.getUpdateType().equals("NEGLECTING")) {
				msg.what = 289;
			}
		}
		// A record with any other or an empty type is still sent, with no code set here.
		activity.handler.sendMessage(msg);
	}
}
