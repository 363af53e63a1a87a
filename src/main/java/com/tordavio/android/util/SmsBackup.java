/*
 * Runs an SMS backup in two steps. startBackup shows a progress dialog and starts SmsLoadThread,
 * which fills smsList through loadSmsList and posts MSG_SHOW_RESULT to SmsBackupHandler. The
 * handler then calls showConfirmDialog, which replaces the progress dialog with a confirmation
 * showing the message count. Confirming passes smsList to a backup request, and its outcome comes
 * back to the same handler under the other MSG_ codes.
 */
package com.tordavio.android.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.tordavio.android.R;
import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.contact.model.PhoneEntry;
import com.tordavio.android.contacts.ContactManager;
import com.tordavio.android.gmip.data.misc.SmsGroupItem;
import com.tordavio.android.service.contact.ContactService;
import com.tordavio.android.service.support.SmsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SmsBackup {
	
	public static final int MSG_SUCCESS = 1;
	public static final int MSG_FAILURE = 2;
	public static final int MSG_NOT_NULL = 3;
	public static final int MSG_CONNECT_ERROR = 4;
	public static final int MSG_SHOW_RESULT = 5;
	
	Context context;
	ProgressDialog progressDialog;
	List smsList;
	/**
	 * The handler is created on the constructing thread, so SmsBackup must be built on a thread
	 * with a Looper, normally the main thread.
	 */
	Handler handler = new SmsBackupHandler(this);
	

	public SmsBackup(Context context) {
		super();
		this.context = context;
		smsList = new ArrayList();
	}
	
	/**
	 * Scans every phone of every contact; the first exact or PhoneNumberUtils.compare match
	 * returns that contact's display name, while an empty phone or no match gives null.
	 */
	private String findContactName(String phone,List contactList){
		if(!TextUtils.isEmpty(phone)){
			for(Object obj1:contactList){
				Contact c = (Contact)obj1;
				if(c.getPhones() != null){
					for(Object obj2:c.getPhones()){
						PhoneEntry p = (PhoneEntry)obj2;
						if(phone.equals(p.getNumber()) || PhoneNumberUtils.compare(phone, p.getNumber())){
							return c.getDisplayName();
						}
					}
				}
			}
		}
		return null;
	}
	
	final void showConfirmDialog(){
		// Requires a prior startBackup call, since that is the only place progressDialog is
		// created before this point.
		progressDialog.cancel();
		int nums = smsList == null ? 0:smsList.size();
		String content = context.getString(R.string.backup_sms_notify);
		new AlertDialog.Builder(context)  
        .setTitle(context.getString(R.string.service_backup_sms))  
        .setMessage(String.format(content, nums))  
        .setPositiveButton(android.R.string.ok,  
                new SmsBackupConfirmListener(this))  
        .setNegativeButton(android.R.string.cancel,  
        		new SmsBackupCancelListener(this)).show();
	}
	
	public void startBackup() {
		progressDialog = null;
		progressDialog = DialogUtils.createProgressDialog(context.getString(R.string.backup_sms_message_), context);
		progressDialog.show();
		new SmsLoadThread(this).start();
	}
	
	public List loadSmsList(){
		List allContacts = ContactManager.getInstance(context.getApplicationContext()).getContacts();
		List smsList = new ArrayList();
		SmsHelper smsHelper = new SmsHelper(context);
		// Loaded messages are first named from the contact list. Then each group list in the
		// contact service's phone map is named by its key and appended to this same list.
		List list = smsHelper.loadMessages(0);
		for(Object obj:list){
			SmsGroupItem group = (SmsGroupItem) obj;
			group.setContactName(findContactName(group.getPhone(),allContacts));
		}
		ContactService helper = new ContactService(context);
		Map smsMap = helper.getContactsByPhone();
		helper.close();
		Set keySet = smsMap.keySet();
		for(Object obj1:keySet){
			String key = (String)obj1;
			String contactName = findContactName(key, allContacts);
			for(int i=0;i<((List)smsMap.get(key)).size();i++){
				((SmsGroupItem)((List)smsMap.get(key)).get(i)).setContactName(contactName);
			}
		}
		for(Object obj2:smsMap.values()){
			list.addAll((List)obj2);
		}
		return list;
	}
}
