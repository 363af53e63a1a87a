/*
 * Handles an incoming SMS intent while holding a partial wake lock. It joins the message parts,
 * stores the text for a secret group through ContactService, writes it to the SMS store for group
 * 0, and starts MessageNotificationService unless the group is 4. The group-0 write and the
 * notification run only when isNotify is true, which is the default.
 */
package com.tordavio.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.telephony.SmsMessage;

import com.tordavio.android.contact.model.MessageInfo;
import com.tordavio.android.contacts.SmsHelper;
import android.provider.Telephony;
import com.tordavio.android.service.contact.ContactService;

import java.util.Date;

public class SmsTransactionService extends Service {
	private PowerManager.WakeLock wakeLock = null;
	/**
	 * The lock is created once and then reused. Because it is not reference-counted, one release
	 * undoes any number of acquires.
	 */
	private void acquireWakeLock(Context c) {
		if(wakeLock == null) {
			PowerManager pm = (PowerManager)c.getSystemService(Context.POWER_SERVICE);

			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "StartingAlertService");
			wakeLock.setReferenceCounted(false);
		}

		wakeLock.acquire();
	}

	private void releaseWakeLock(Context c) {
		if(wakeLock != null) {
			wakeLock.release();
		}
	}

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent != null) {
        	// groupIndex
        	int index = intent.getIntExtra("groupIndex" , -1);
        	boolean isNotify = intent.getBooleanExtra("isNotify", true);
        	SmsMessage[] msgs = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        	String from = null;
        	String body = "";
        	long time = 0;
        	SmsHelper smsHelper = new SmsHelper(this);

        	if(msgs != null) {
        		// Parts are joined in order into one body. The sender is the last part's address,
        		// and the time is when this service ran, not the message's own timestamp.
        		for(SmsMessage msg : msgs) {
        			from = msg.getOriginatingAddress();
        			body += msg.getMessageBody();
        			time = System.currentTimeMillis();
        		}
        	}
        	
        	acquireWakeLock(this);
        	
        	if(ContactService.isSecretGroup(index)) {
        		MessageInfo message = new MessageInfo();
    			message.setSender(from);
    			message.setRecipient(body);
    			message.setDate(new Date(time));
    			message.setStatus(1);
    			message.setType(MessageNotificationService.SMS_TYPE);
        		message.setRetries(1);
        		message.setSize(0);
        		ContactService cs = new ContactService(this);
        		cs.saveSms(message, from, index);
        		cs.close();
        	}

        	if(isNotify) {
	        	// A missing groupIndex defaults to -1, so such a message skips this insert but is
	        	// still notified.
	        	if(index == 0) {
	        		smsHelper.insertSms(from, body, time, 1, 0);
	        	}

	        	if(index != 4) {
		        	Intent notifyIntent = new Intent();
					notifyIntent.setClass(this, MessageNotificationService.class);
					notifyIntent.putExtra("address", from);
					notifyIntent.putExtra("body", body);
					startService(notifyIntent);
	        	}
        	}
			releaseWakeLock(this);
        }

    	// The service stops after every intent, including a null one.
    	stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }
}
