package com.tordavio.android.service.support;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.gsm.SmsManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import com.tordavio.android.gmip.data.misc.SmsGroupItem;

public class SmsHelper {

	private static final String TAG = SmsHelper.class.getName();
	
	private Context context;
	
	public SmsHelper(Context context) {
		this.context = context;
	}

	/**
	 * Loads inbox and sent messages whose id is greater than minId.
	 * @param minId
	 * @return
	 */
	public List loadMessages(int minId) {
		// Inbox rows come first, then sent rows. minId is exclusive, so passing the highest id
		// already seen returns only newer messages.
		List list = new ArrayList();
		Uri recSmsUri = Uri.parse("content://sms/inbox");
		Cursor recSms = context.getContentResolver().query(recSmsUri, null, "_id>?", new String[]{String.valueOf(minId)}, null);
		Log.d(TAG, "inbox count:" + recSms.getCount());
		Uri sendSmsUri = Uri.parse("content://sms/sent");
		Cursor sendSms = context.getContentResolver().query(sendSmsUri, null, "_id>?", new String[]{String.valueOf(minId)}, null);
		Log.d(TAG, "outbox count:" + sendSms.getCount());

		if (recSms.getCount() > 0) {
			while (recSms.moveToNext()) {
				SmsGroupItem sms = new SmsGroupItem();
				sms.setUserData(recSms.getInt(recSms.getColumnIndex("_id")));
				sms.setPhone(recSms.getString(recSms.getColumnIndex("address")));
				sms.setContactOther(recSms.getString(recSms.getColumnIndex("body")));
				// The provider stores milliseconds and the record keeps whole seconds, so 5999
				// becomes 5.
				long d = recSms.getLong(recSms.getColumnIndex("date")) / 1000;
				sms.setTime(d);
				String person = recSms.getString(recSms.getColumnIndex("person"));
				sms.setContactName(person);
				sms.setStatus(0);
				// Box "1" marks a received message and "2" a sent one. Status is always 0 here.
				sms.setBoxName("1");
				list.add(sms);
			}
		}
		if (sendSms.getCount() > 0) {
			while (sendSms.moveToNext()) {
				SmsGroupItem sms = new SmsGroupItem();
				sms.setUserData(sendSms.getInt(sendSms.getColumnIndex("_id")));
				sms.setPhone(sendSms.getString(sendSms.getColumnIndex("address")));
				sms.setContactOther(sendSms.getString(sendSms.getColumnIndex("body")));
				long d = sendSms.getLong(sendSms.getColumnIndex("date")) / 1000;
				sms.setTime(d);
				String person = sendSms.getString(sendSms.getColumnIndex("person"));
				sms.setContactName(person);
				sms.setStatus(0);
				sms.setBoxName("2");
				list.add(sms);
			}
		}

		return list;
	}
	public void openSmsComposer(String phone) {
		// Opens the composer addressed to phone. Nothing is sent until the user sends it.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
		context.startActivity(intent);
	}
	public void sendSms(String phone, String body) {
		// The empty broadcast is passed as the sent callback. No delivery report is requested.
		PendingIntent paIntent = PendingIntent.getBroadcast(context, 0, new Intent(), 0);
		SmsManager sms = SmsManager.getDefault();
		sms.sendTextMessage(phone, null, body, paIntent, null);
	}
}
