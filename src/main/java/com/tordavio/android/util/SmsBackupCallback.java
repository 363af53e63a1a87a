/*
 * Backup request whose callbacks turn the server outcome into messages for the SmsBackup handler,
 * which it reaches through the confirm listener's owner. onStatus sends MSG_NOT_NULL for the
 * ordinal of SmsBackupError.NullSmsList and MSG_FAILURE for any other status. onTimestamp sends
 * MSG_SUCCESS.
 */
package com.tordavio.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tordavio.android.api.SmsBackupError;
import com.tordavio.android.api.SmsBackupRequest;

import java.util.Date;

final class SmsBackupCallback extends SmsBackupRequest{

	final SmsBackupConfirmListener owner;
	SmsBackupCallback(SmsBackupConfirmListener sc,Context context,Handler handler){
		super(context, handler);
		this.owner = sc;
	}
	@Override
	public void onStatus(int status){
		super.onStatus(status);
		Log.e("sms----failure", "sms----failure");
		Message msg = owner.owner.handler.obtainMessage();
		// Comparing with ordinal ties status codes to the enum's declaration order.
		if(status == SmsBackupError.NullSmsList.ordinal()){
			msg.what = com.tordavio.android.util.SmsBackup.MSG_NOT_NULL;
		}else{
			msg.what = com.tordavio.android.util.SmsBackup.MSG_FAILURE;
		}
		owner.owner.handler.sendMessage(msg);
	}
	
	@Override
	public void onTimestamp(Date timestamp){
		super.onTimestamp(timestamp);
		Log.e("sms----success", "sms----success");
		Message msg = owner.owner.handler.obtainMessage();
		msg.what = com.tordavio.android.util.SmsBackup.MSG_SUCCESS;
		owner.owner.handler.sendMessage(msg);
	}
}
