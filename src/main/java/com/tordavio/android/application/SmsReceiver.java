/*
 * Returns at once when the main activity's settings disable SMS or BaseDao.enabled is set.
 * Otherwise it takes the sender address, resolves it to a contact name and checks the blacklist,
 * assigning group 2 for contacts, 4 for blacklisted senders and 0 otherwise. If notifications are
 * on or ContactService.shouldDeliver accepts the group, it aborts the ordered broadcast and
 * forwards the same intent, with groupIndex and isNotify added, to SmsTransactionService.
 */
package com.tordavio.android.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;
import android.util.Log;

import com.tordavio.android.activity.MainTabActivity;
import android.provider.Telephony;
import com.tordavio.android.service.SmsTransactionService;
import com.tordavio.android.service.contact.BaseDao;
import com.tordavio.android.service.contact.BlacklistDao;
import com.tordavio.android.service.contact.ContactService;

/**
 * A BroadcastReceiver that listens for incoming SMS messages and hands them
 * to SmsTransactionService.
 */
public class SmsReceiver extends BroadcastReceiver {
	
	/**
	 * Refreshed only while MainTabActivity has an instance; otherwise the last value, true at
	 * first, stays in force.
	 */
	public static boolean notifyEnabled = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		if(MainTabActivity.getInstance() != null) {
			if (!MainTabActivity.getInstance().getAppState().getSettings()
					.isSmsEnabled()) {
				return;
			}
		}

		if (BaseDao.enabled) {
			return;
		}

		SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
		String address= null;
		if (messages != null) {
			// A message sent in several parts yields several SmsMessage objects; the address of
			// the last one is kept.
			for (SmsMessage message : messages) {
				address = message.getOriginatingAddress();
			}
		}

		String number = null;
		String blacklistGroupName = null;
		if(address != null) {
            ContactService contactService = new ContactService(context);
            number = contactService.findContactName(address);
            contactService.close();
            if (number == null)
                address = address;
            else
                address = number;
            BlacklistDao dao = new BlacklistDao(context);
            // As in MmsReceiver, a contact match sends the contact name, not the number, to the
            // blacklist lookup.
            blacklistGroupName = dao.findPhoneNumber(address);
            dao.close();
        }


        int groupIndex = 0;
		
		if(number != null){
			groupIndex = 2;
		}else if(blacklistGroupName != null){
			groupIndex = 4;
		}
		
		if(MainTabActivity.getInstance() != null) {
			notifyEnabled = MainTabActivity.getInstance().getAppState().getSettings().isNotifyEnabled();
		}
		
		if (notifyEnabled || ContactService.shouldDeliver(groupIndex)) {
			// Take the message away from the other receivers.
			abortBroadcast();

			// Hand the message to the transaction service.
			intent.setClass(context, SmsTransactionService.class);
			intent.putExtra("groupIndex", groupIndex);
			intent.putExtra( "isNotify", notifyEnabled );
			Log.e("smsReceiver", "before==================");
			// The service receives the original broadcast intent retargeted by setClass, so its
			// message extras arrive with the two added values.
			context.startService(intent);
			Log.e("smsReceiver", "after==================");
		}
	}
}
