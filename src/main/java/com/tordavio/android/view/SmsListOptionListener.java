/*
 * Carries out one entry of the long-press menu that SmsListView builds for a conversation. The
 * meaning of an index depends on isNewContact, which the list view sets before showing the menu. A
 * known contact has one contact entry, so its indices 3 and 4 mean what 4 and 5 mean for an
 * unknown number. Cases 3 and 4 act only when their guard matches and otherwise fall through to
 * the next case. The actions are call, delete, view or save the contact, hand the number to
 * DialselectContactActivity, move into or out of the secret group or the black list depending on
 * mode, and add to the black list.
 */
package com.tordavio.android.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.tordavio.android.R;
import com.tordavio.android.activity.ContactActivity;
import com.tordavio.android.activity.DialselectContactActivity;
import com.tordavio.android.contact.model.ContactInfo;
import com.tordavio.android.service.contact.PropertyDao;
import com.tordavio.android.util.BlackListDialogs;
import com.tordavio.android.util.ContactHelper;
import com.tordavio.android.util.DialogUtils;
import com.tordavio.android.util.PhoneLabelDialog;

import java.util.ArrayList;
import java.util.List;

final class SmsListOptionListener implements DialogInterface.OnClickListener
{

    final SmsListView listView;

    final ContactInfo item;

    SmsListOptionListener(SmsListView listView, ContactInfo item)
    {
        this.listView = listView;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Example with a known contact in mode 0. Index 3 skips case 3's guard and falls into case
        // 4, whose which == 3 test passes. Index 4 fails case 4's guard and falls into case 5,
        // whose which == 4 test passes.
        switch (which)
        {
            case 0:
            {
                // The conversation address is the number that gets called.
                String phoneNumber = item.getAddress();
                ContactHelper.call(listView.context, phoneNumber);
                
                break;
            }
            case 1:
            {
                //提示删除是否包含隐私短信
                String[] items = new String[] { listView.context.getString(R.string.sms_delete_locked_sms) };
                
                // The dialog has one checkbox, unchecked at first and handled by
                // MultiChoiceListener, and OK is handled by DeleteSmsListener; both are given this
                // listener.
                boolean isChecked[] = new boolean[] { false };
                
                AlertDialog dialog2 = new AlertDialog.Builder(listView.context)
                .setTitle(R.string.delete_title)
                .setMultiChoiceItems(items, isChecked, new MultiChoiceListener(this))
                .setPositiveButton(R.string.ok_button, new DeleteSmsListener(this))
                .setNegativeButton(R.string.cancel_button, new SecretDialogCancelListener(this))
                .show();
                
                break;
            }
            case 2:
            {
                //look contact
                if(!listView.isNewContact)
                {
                    // A known contact opens ContactActivity with the contact id under "abId" and
                    // action_type 2.
                    Intent intent = new Intent(listView.context, ContactActivity.class);
                    intent.putExtra("abId", item.getContactId());
                    intent.putExtra("action_type", 2);
                    listView.context.startActivity(intent);
                }
                //save contact
                else
                {
                    // An unknown number opens the phone label dialog for its address, with both
                    // int arguments set to 0.
                    String phone = item.getAddress();
                    
                    PhoneLabelDialog.showPhoneLabels(listView.context, 0,
                            0, phone);
                    
                }
                break;
            }
            case 3:
            {
                //把号码传给DialselectContactActivity
                if (listView.isNewContact)
                {
                    // The number is passed in a bundle under "phoneNumber", with "Type_" set to
                    // "dial_type".
                    Intent intent = new Intent();
                    Bundle b = new Bundle();
                    b.putString("Type_", "dial_type");
                    b.putString("phoneNumber", item.getAddress());
                    intent.putExtras(b);
                    intent.setClass(listView.context, DialselectContactActivity.class);
                    listView.context.startActivity(intent);
                    
                    // This break is reached only for an unknown number; a known contact falls into
                    // case 4 with which still 3.
                    break;
                }
                // with an existing contact, index 3 is the next option below
            }
            
            case 4:
            {
                //把选择的对象转移到隐私群组里
                if (listView.isNewContact || (!listView.isNewContact && which == 3))
                {
                    
                    // Mode 0 moves the number into the secret group, mode 2 moves it out, and mode
                    // 4 moves it out of the black list. Any other mode shows nothing but still
                    // breaks.
                    if (listView.mode == 0)
                    {
                        // if this number exist in blackList, tell the user to delete it from blacklist first
                        if(BlackListDialogs.isInBlackList(listView.context, item.getAddress()))
                        {
                            // A number already on the black list only gets this message, and the
                            // break leaves the switch before the password is checked.
                            DialogUtils.showMessageDialog(R.string.sms_group_number_exist_title,
                                    R.string.sms_group_number_exist_black_list, listView.context);
                            
                            break;
                        }
                        
                        PropertyDao propertyDao = new PropertyDao(listView.context);
                        
                        // The stored password is read and the DAO closed at once; only a null
                        // password counts as unset.
                        String password = (String)propertyDao.getProperty("smssecretpassword");
                        propertyDao.close();
                        
                        //if user not setting privacy passwrod, it only show "please setting privacy password" message dialog
                        if (password == null)
                        {
                            // With no password, a prompt asks the user to set one, with
                            // SmsActionListener on OK.
                            AlertDialog dialog3 = new AlertDialog.Builder(listView.context)
                                    .setTitle(R.string.sms_group_setting_secret_password).setMessage(
                                            R.string.sms_group_please_setting_password).setPositiveButton(
                                            R.string.ok_button, new SmsActionListener(this)).setNegativeButton(
                                            R.string.cancel_button, new NoOpClickListener(this)).show();

                        }
                        //if user had setting privacy password,show "Are you sure add this number to privacy group" confirm message dialog
                        else
                        {
                            // With a password set, a confirm dialog is shown, with
                            // MoveSmsInSecretListener on OK.
                            AlertDialog dialog3 = new AlertDialog.Builder(listView.context)
                                    .setTitle(R.string.add_to_secret_list_title).setMessage(
                                            R.string.add_to_secret_list_message).setPositiveButton(
                                            R.string.ok_button, new MoveSmsInSecretListener(this)).setNegativeButton(
                                            R.string.cancel_button, new NoOpClickListener2(this)).show();
                            
                        }
                    }
                    //把选择的对象移出隐私群组
                    else if (listView.mode == 2)
                    {
                        AlertDialog dialog3 = new AlertDialog.Builder(listView.context)
                        .setTitle(R.string.delete_secret_list_title)
                        .setMessage(R.string.delete_secret_list_message)
                        .setPositiveButton(R.string.ok_button, new MoveSmsOutSecretAndSyncListener(this))
                        .setNegativeButton(R.string.cancel_button, new NoOpClickListener3(this))
                        .show();
                        
                    }
                    // move contact out black list
                    else if(listView.mode == 4){
                        AlertDialog dialog3 = new AlertDialog.Builder(listView.context)
                                .setTitle(R.string.delete_black_list_title)
                                .setMessage(R.string.delete_black_list_message)
                                .setPositiveButton(R.string.ok_button, new MoveSmsOutSecretListener(this))
                                .setNegativeButton(R.string.cancel_button, new CancelClickListener(this))
                                .show();
                    }
                    
                    // Every path that passes the guard breaks here, so case 5 is never reached
                    // from it.
                    break;
                }
                // with an existing contact, index 4 is the next option below
            }
            // add contact to black list
            case 5: {
                // Reached directly for an unknown number at index 5, or by fall-through with a
                // known contact at index 4. Any other fall-through fails the test and just breaks.
                if (listView.isNewContact
                        || (!listView.isNewContact && which == 4)) {
                    // The dialog takes a list, which here holds only this conversation's address.
                    List list = new ArrayList();
                    list.add(item.getAddress());
                    BlackListDialogs.showAddConfirm(listView.context,list);
                }
                break;
            }
            
        }

    }

}
