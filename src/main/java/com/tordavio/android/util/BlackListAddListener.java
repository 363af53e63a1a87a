/*
 * Confirm-button handler that stores a list of phone numbers in the blacklist. Each number is
 * normalized and then looked up through the contact service. A match shows a message dialog and
 * ends the whole click. A number already in the blacklist gets a toast. Any other number is
 * inserted with the current time.
 */
package com.tordavio.android.util;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.tordavio.android.R;
import com.tordavio.android.contact.model.BlackListEntry2;
import com.tordavio.android.service.contact.BlacklistDao;
import com.tordavio.android.service.contact.ContactService;

import java.util.List;

final class BlackListAddListener
    implements android.content.DialogInterface.OnClickListener
{

	final Context context;
	/**
	 * Elements are cast to String, so the list must hold raw phone-number strings.
	 */
	final List numbers;
    BlackListAddListener(Context c,List n)
    {
    	this.context = c;
    	this.numbers = n;
    }
    
    public void onClick(DialogInterface dialoginterface, int i)
    {
		BlacklistDao dao = new BlacklistDao(context);
		int size = 0;
		for(int n=0;n<numbers.size();n++){
			String number = ContactPhoneHelper.normalizePhoneNumber((String)numbers.get(n));
	    	ContactService contactService = new ContactService(context);	
	    	String name = contactService.findContactName(number);  //是否存在于私密通讯录
	    	contactService.close();
	    	 // Returning here skips the remaining numbers, and the success toast never appears.
	    	 if(name != null){
	    		DialogUtils.showMessageDialog(R.string.sms_group_number_exist_title, R.string.sms_group_number_exist_secret_list, context);
	    		dao.close();
	    		return;
	    	 }else if(dao.containsNumber(number)) { 
	    		 Toast.makeText(context, number + context.getResources().getString(R.string.contains_in_black_list), Toast.LENGTH_SHORT).show();
	    	 }else{
	    		 BlackListEntry2 entry = new BlackListEntry2();
			     entry.setTime(System.currentTimeMillis());
			     entry.setNumber(number);
			     dao.insert(entry);
			     size++;
	    	 }
		}
		// size counts inserts only, so a success toast needs every number newly added; for
		// example, 3 numbers with 1 already listed give size 2 and no toast.
		if(size == numbers.size()){
			Toast.makeText(context, context.getResources().getString(R.string.add_to_black_list_success), Toast.LENGTH_SHORT).show();
		}
		dao.close();
    }
}
