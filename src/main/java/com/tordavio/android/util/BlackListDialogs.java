/*
 * Static entry points for blacklist actions. The two show methods build confirmation dialogs whose
 * buttons are this package's listener classes, so the real work runs only when the user confirms.
 * isInBlackList opens a DAO, asks whether the number is stored, and closes it again.
 */
package com.tordavio.android.util;

import android.app.AlertDialog;
import android.content.Context;

import com.tordavio.android.R;
import com.tordavio.android.contact.model.BlackListEntry2;
import com.tordavio.android.service.contact.BlacklistDao;

import java.util.List;

public class BlackListDialogs {
	
	public static void showDeleteConfirm(Context context,BlackListEntry2 entry){
		new AlertDialog.Builder(context)  
        .setTitle(R.string.delete_from_black_list_title)  
        .setMessage(R.string.delete_from_black_list_content)  
        .setPositiveButton(R.string.ok_button,  
                new BlackListDeleteListener(context,entry))  
        .setNegativeButton(R.string.cancel_button,  
                new BlackListCancelListener()).show();  
	}
	
	public static void showAddConfirm(Context context,List numbers) {  
        new AlertDialog.Builder(context)  
                .setTitle(R.string.add_to_black_list_title)  
                .setMessage(R.string.add_to_black_list_content)  
                .setPositiveButton(R.string.ok_button,  
                        new BlackListAddListener(context,numbers))  
                .setNegativeButton(R.string.cancel_button,  
                        new BlackListAddCancelListener()).show();  
          
    }  
	
	/**
	 * The number goes to the DAO as given, without the normalization that the add path applies
	 * before storing.
	 */
	public static boolean isInBlackList(Context context,String number){
		BlacklistDao dao = new BlacklistDao(context);
		boolean result = dao.containsNumber(number);
		dao.close();
		return result;
	}

}
