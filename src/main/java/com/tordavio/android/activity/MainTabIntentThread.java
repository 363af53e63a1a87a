/*
 * Reads, on its own thread, the intent that opened the main tab screen, and records in fields of
 * the activity what to show. mobileNumber holds the target (calls, mms-sms or contacts), and
 * phoneName, lastNumber, lastCallTime and tabIndex hold its details. A tel: number is also sent
 * straight to the dial screen, and an sms_body extra opens a compose screen. Once the intent is
 * read, the activity's updateResults is posted to its viewUpdateHandler to act on those fields.
 */
package com.tordavio.android.activity;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;

import com.tordavio.android.activity.sms.SmsActivity;
import com.tordavio.android.contacts.ContactDataManager;
import com.tordavio.android.contacts.SmsHelper;

final class MainTabIntentThread extends Thread {
    final MainTabActivity activity;
    final Intent intent;

    MainTabIntentThread(MainTabActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        super.run();
        // Only view and call-button intents are read, and for any other intent nothing is set or
        // posted; 'calls' is the default target.
        if (intent != null && (Intent.ACTION_VIEW.equals(intent.getAction()) || Intent.ACTION_CALL_BUTTON.equals(intent.getAction()))) {
            activity.mobileNumber = "calls";
            Uri uri = intent.getData();
            Bundle bundle = intent.getExtras();
            if (uri != null) {
                String uriString = uri.toString();
                if ((uriString).contains("tel:")) {
                    // The number is the part after the last colon, so 'tel:12345' gives '12345'.
                    String[] numberArray = uriString.split(":");
                    String phoneNumber = numberArray[numberArray.length - 1];
                    // the checks below see only the extracted number
                    uriString = phoneNumber;
                    // Only a number the platform accepts as a global phone number goes to the dial
                    // screen, as message 111, and only while that screen exists (never without a dial tab).
                    if (phoneNumber != null && PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber) && DialActivity.numberView != null) {
                        Message uiMessage = new Message();
                        uiMessage.what = 111;
                        Bundle uiData = new Bundle();
                        uiData.putString("phoneNumber", phoneNumber);
                        uiMessage.setData(uiData);
                        DialActivity.uiHandler.sendMessage(uiMessage);
                    }
                }
                if ("mms-sms".equals(uri.getAuthority())) {
                    // groupIndex defaults to -1, which means no list position is restored.
                    int position = intent.getIntExtra("groupIndex", -1);
                    activity.phoneName = intent.getStringExtra("phoneNumber");
                    // The numeric id at the end of the URI is kept in lastCallTime, so a URI
                    // ending in '/42' gives 42.
                    activity.lastCallTime = ContentUris.parseId(uri);
                    Log.e("-----------------------------", activity.lastCallTime + "");
                    activity.lastNumber = intent.getStringExtra("smsType");
                    if (position != -1) {
                    	SmsActivity.restoreSelection = true;
                    	SmsActivity.selectedIndex = position;
                    }
                    activity.mobileNumber = "mms-sms";
                }
                // A lookup key without the trailing contact id names no contact here, so the
                // default target stays.
                if (uriString.indexOf("contacts/lookup") != -1 && TextUtils.isDigitsOnly(uri.getLastPathSegment())) {
                    activity.mobileNumber = "contacts";
                    int index = Integer.parseInt(uri.getLastPathSegment());
                    // The trailing id is turned into tabIndex through the contact data manager.
                    MainTabActivity.tabIndex = new ContactDataManager(activity.context).getRecordCount(index);
                }
            } else if (bundle != null) {
                // Without a URI, an sms_body extra alone opens a compose screen with that text.
                String text = bundle.getString("sms_body");
                if (text != null) {
                    activity.mobileNumber = "mms-sms";
                    new SmsHelper(activity.context).startComposeActivity(0, 0, null, text);
                }
            }
            // The result is handed to the handler's thread, and this run does no view work itself.
            activity.viewUpdateHandler.post(activity.updateResults);
        }
    }

}
