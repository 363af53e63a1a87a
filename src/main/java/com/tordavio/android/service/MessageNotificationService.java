package com.tordavio.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import com.tordavio.android.R;
import com.tordavio.android.activity.MainTabActivity;
import com.tordavio.android.contact.model.ContactInfo;
import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.contacts.SmsHelper;
import com.tordavio.android.service.contact.ContactService;

public class MessageNotificationService extends Service {
	private static final int NOTIFICATION_ID = 123;
	public static Uri notificationSound;
	public static boolean vibrate = true;
	public static final String SMS_TYPE = "sms";
	public static final String SECRET_TYPE = "secret";

    @Override  
    public IBinder onBind(Intent intent) {  
        return null;  
    }  
  
    @Override  
    public int onStartCommand(Intent intent, int flags, int startId) {  
    	int result = super.onStartCommand(intent, flags, startId);
    	if(intent != null) {
			String address = intent.getStringExtra("address");
			String body = intent.getStringExtra("body");

			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);//获取一个提醒管理器  
			manager.cancel(NOTIFICATION_ID);//消除别的提醒  
    		
    		ContactService contactService = new ContactService(this);;
    		SmsHelper smsHelper = null;
    		Contact contact = null;
    		int todo = -1;
    		if(address != null) {
    			todo = 1;
    			smsHelper = new SmsHelper(this);
    			contact = smsHelper.findContactByNumber(address);
    		}else {
    			todo = 2;
    			ContactInfo contactInfo = null;
    			smsHelper = new SmsHelper(this);
    			contactInfo = smsHelper.getFirstUnreadSms();
    			if(contactInfo == null) {
    				contactInfo = contactService.getFirstUnreadMessage();
    			}
    			if(contactInfo == null) {
    				contactService.close();
    				return result;
    			}
    			address = contactInfo.getAddress();
    			body = contactInfo.getBody();
    			contact = smsHelper.findContactByNumber(address);
    		}

    		String displayAddr = address;
    		if(contact != null) {
    			if(!TextUtils.isEmpty(contact.getDisplayName())) {
    				displayAddr = contact.getDisplayName();
    			}
    		}

    		Notification notification = new Notification();

            notification.icon = R.drawable.sms_stat_notify;
            notification.when = System.currentTimeMillis();
            int unreadSmsCount = smsHelper.getUnreadSmsCount();
            int unreadMmsCount = smsHelper.getUnreadMmsCount();
            int unreadSecretCount = contactService.getUnreadSecretCount();
            
            int unreadConversationCount = smsHelper.getUnreadConversationCount();
            int unreadGroupCount = contactService.getUnreadGroupCount();
            contactService.close();
            
            if(unreadSmsCount == 0 && unreadMmsCount == 0 && unreadSecretCount == 0) {
            	return result;
            }
        	
        	Intent notificationIntent = new Intent();
			notificationIntent.setAction(Intent.ACTION_VIEW);
			notificationIntent.setClass(this, MainTabActivity.class);
			notificationIntent.setData(Uri.parse("content://mms-sms"));
			notificationIntent.putExtra("groupIndex", 0);

			String smsType = "sms";

			int model = 0;
			String tickerText = null;
        	if( unreadConversationCount == 1 && unreadGroupCount == 0) {
        		model = 1;
        		smsType = "sms";
        	} else if (unreadConversationCount == 0 && unreadGroupCount == 1) {
        		model = 2;
        		smsType = "secret";
        	} else if (unreadConversationCount > 0 && unreadGroupCount > 0
        			|| unreadConversationCount > 1) {
        		model = 3;
        	} else if( unreadGroupCount > 1) {
        		model = 4;
        	}
        	
        	switch (model) {
				case 1:
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					notification.tickerText = displayAddr + ":" + body;
					tickerText = displayAddr;
					notificationIntent.putExtra("smsType", smsType);
					notificationIntent.putExtra("phoneNumber", address);
					break;
				case 2:
					tickerText = getString(R.string.sms_new_sms);
					notificationIntent.putExtra("smsType", smsType);
					notificationIntent.putExtra("phoneNumber", address);
					break;
				case 3:
					tickerText = displayAddr + ":" + body;
					notification.tickerText = tickerText;
					tickerText = getString(R.string.sms_new_sms);
					break;
				case 4:
					tickerText = getString(R.string.sms_new_sms);
					notificationIntent.putExtra("groupIndex", 2);
					break;
				default:
					break;
			}

			if(todo == 2) {
				notification.tickerText = null; 
			}
            
            
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PendingIntent contentIntent = 
				PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            StringBuilder contentBuilder = new StringBuilder();
            
            if(unreadSmsCount != 0) {
            	contentBuilder.append(unreadSmsCount)
					.append(getString(R.string.sms_unread_sms_notification));
            }
            
            if(unreadMmsCount != 0) {
            	if(contentBuilder.length() > 0) {
            		contentBuilder.append(", ");
            	}
            	contentBuilder.append(unreadMmsCount)
            		.append(getString(R.string.sms_unread_mms_notification));
            }
            
            if(unreadSecretCount != 0) {
            	if(contentBuilder.length() > 0) {
            		contentBuilder.append(", ");
            	}
            	contentBuilder.append(unreadSecretCount)
            		.append(getString(R.string.sms_unread_secret_notification));
            }
            
			notification.setLatestEventInfo(this, tickerText, contentBuilder,  contentIntent);		
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			if(todo == 1) {

				if(MainTabActivity.getInstance() != null) {
					String ringtone = MainTabActivity.getInstance().getAppState().getSettings().getRingtoneUri();
					notificationSound = ringtone == null ? null : Uri.parse(ringtone);
					vibrate = MainTabActivity.getInstance().getAppState().getSettings().isVibrateEnabled();
				}

				if(notificationSound == null) {
					notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				}else {
					notification.sound = notificationSound;
				}
	
				if(vibrate) {
					notification.vibrate = new long[] {100, 100};
				}
	
			   notification.flags |= Notification.FLAG_SHOW_LIGHTS;
			   notification.ledARGB      = 0xff00ff00;  
			   notification.ledOnMS      = 500;  
			   notification.ledOffMS     = 2000; 
			}
			manager.notify(NOTIFICATION_ID, notification);//执行提醒  
			stopSelf();
    	}
    	return result;  
  
    }  
}
