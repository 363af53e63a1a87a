/*
 * Dispatches the long-press menu of a call-log row: the chosen index maps to calling, opening
 * details, texting, deleting, contact actions or blacklisting the entry's number. Items 4 to 6
 * mean different things depending on which menu array the activity built the dialog from, so their
 * handling must match those arrays. Deletion goes through a confirm dialog whose listeners reach
 * back to this object's activity, entry and position.
 */
package com.tordavio.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tordavio.android.R;
import com.tordavio.android.activity.sms.SmsComposeActivity;
import com.tordavio.android.contact.model.CallLogEntry;
import com.tordavio.android.util.BlackListDialogs;
import com.tordavio.android.util.PhoneLabelDialog;

import java.util.ArrayList;
import java.util.List;

final class CallLogItemListener implements DialogInterface.OnClickListener {

	final DialActivity activity;
	/**
	 * Optional prefix dialed in front of the entry's number; null means the number is dialed as
	 * stored.
	 */
	final String phoneNumber;
	final CallLogEntry entry;
	/**
	 * Adapter row of the entry, used by ConfirmDeleteListener to drop it from the shown list.
	 */
	final int position;

	CallLogItemListener(DialActivity dialActivity, String s, CallLogEntry callLogEntry, int i) {
		activity = dialActivity;
		phoneNumber = s;
		entry = callLogEntry;
		position = i;
	}

	@Override
	@SuppressWarnings("all")
	public void onClick(DialogInterface dialog, int which) {
    	
		// Built per click; only the blacklist branches fill it, each with this single number.
		List phonelist = new ArrayList();
    	
		if (which == 0) {
    		
    		Intent intent = null;
    		
    		// With prefix "12" and number "5551234" the call goes to "tel:125551234".
    		if(phoneNumber != null){
    			intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber + entry.getNumber()));
    		}else{
    			intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" +entry.getNumber()));
    		}

    		activity.context.startActivity(intent);
    		
    	} else if (which == 1) {
    		
    		Intent intent = new Intent(activity.context, CallLogDetailActivity.class);
    		intent.putExtra("name", entry.getName());
    		intent.putExtra("phoneNumber", entry.getNumber());
    		intent.putExtra("avatar", entry.getAvatar());
    		activity.context.startActivity(intent);
    		
    	} else if (which == 2) {
    		
    		Intent intent = new Intent(activity.context, SmsComposeActivity.class);
    		intent.putExtra("phoneNumber", entry.getNumber());
    		activity.context.startActivity(intent);
    	} else if (which == 3) {

    		new AlertDialog.Builder(activity.context)
				.setTitle(R.string.delete_title)
				.setPositiveButton(R.string.ok_button, new ConfirmDeleteListener(this))
				.setNegativeButton(R.string.cancel_button, new CancelDeleteListener(this))
				.show();

    	} else if (which == 4) {
    		
			// In the "look" menu item 4 opens the saved contact by its abId; in any other menu it
			// shows the phone-label dialog for the number.
			if( activity.longClickMenuRes == R.array.call_log_item_longclick_look ){
				
				Intent intent = new Intent("android.intent.action.detailcontact");
				intent.putExtra("abId", entry.getAbId());
				intent.putExtra("action_type", 2);
				activity.context.startActivity(intent);
				
			}else{
    			PhoneLabelDialog.showPhoneLabels(activity.context,0,0, entry.getNumber());
			}

    	}else if (which == 5) {
    		
    		// In the "look" menu item 5 blacklists the number; in other menus it opens the contact
    		// picker in "dial_type" mode with the number attached.
    		if( activity.longClickMenuRes == R.array.call_log_item_longclick_look ){
    			
    			phonelist.clear();
    			phonelist.add(entry.getNumber());
    			BlackListDialogs.showAddConfirm(activity.context,phonelist);

    		}else{
    			
    			Intent intent = new Intent();
    			
    			Bundle bundle = new Bundle();
    			bundle.putString("Type_", "dial_type");
    			bundle.putString("phoneNumber", entry.getNumber());
    			intent.putExtras(bundle);
    			
    			intent.setClass(activity.context, DialselectContactActivity.class);
    			activity.context.startActivity(intent);
    		}

    	} else if (which == 6) {
    		
    		// Item 6 acts only in the "add" menu; elsewhere the click does nothing.
    		if( activity.longClickMenuRes == R.array.call_log_item_longclick_add ){
    			
    			phonelist.clear();
    			phonelist.add(entry.getNumber());
    			BlackListDialogs.showAddConfirm(activity.context,phonelist);
    		}
    	}
    	
    };
}
