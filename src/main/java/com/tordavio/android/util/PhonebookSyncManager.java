/*
 * Drives phonebook backup and restore from the UI. The confirm dialogs hand off to start
 * listeners, and startSync or startRestore posts a status message to the shared handler. Each then
 * starts a PhonebookSync task that reports back to that same handler, and notifyResult records the
 * outcome with the stored counts in the sync log. Restore needs setContacts first. The progress
 * dialog and the syncing flag are static, so every instance shares them, and dismissProgress or
 * closeDialog clears the dialog reference after dismissing it.
 */
package com.tordavio.android.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import com.tordavio.android.R;
import com.tordavio.android.activity.ContactsListActivity;
import com.tordavio.android.api.PhonebookSync;
import com.tordavio.android.contacts.ContactManager;
import com.tordavio.android.service.contact.SyncTimeDao;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PhonebookSyncManager{
	
	/**
	 * Public message codes, grouped by range: 0x12x for sync and restore, 0x20x for lookups and
	 * 0x30x for tasks.
	 */
	public static final int MSG_SYNC_START=0X121;
	public static final int MSG_SYNC_DONE=0X122;
	public static final int MSG_SYNC_FAILED=0X123;
	public static final int MSG_SYNC_CANCEL=0X124;
	public static final int MSG_RESTORE_START=0X125;
	public static final int MSG_LOOKUP_START=0X201;
	public static final int MSG_LOOKUP_DONE=0X202;
	public static final int MSG_LOOKUP_FAILED=0X203;
	public static final int MSG_TASK_START=0X301;
	public static final int MSG_TASK_DONE=0X302;
	public static final int MSG_TASK_FAILED=0X303;
	public static final int MSG_TIMEOUT=0X310;	
    private final int idleWhat=0x200;
    /**
     * Status codes posted by startSync and startRestore through sendSyncMessage.
     */
    private final int intraSyncWhat=0X300;
    private final int restoreWhat=0X400;
    public static final String KEY_SYNC="sync";
    public static final String KEY_RESTORE="restore";
    /**
     * Receives both the status messages posted here and the results that PhonebookSync posts after
     * setHandler.
     */
    public Handler  handler=new SyncHandler(this);
    public  boolean active=true;
    public static boolean syncing=false;
    public static  ProgressDialog mDialog;
    
    Context context;
    ContactManager contactManager;
    /** The counts shown in the confirmation and stored in the sync log. */
    int contactAdded;
    int deviceSMSTotal;
    int groupAdded;
    boolean isRestore;
    private List contacts;
    PhonebookSync mSyncTask;
    boolean cancelled=false;
    public static void dismissProgress(){
    	if(mDialog!=null)
    		mDialog.dismiss();
    	mDialog=null;
    }
    public PhonebookSyncManager(Context context,ContactManager dataSource){
    	this.context=context;
    	this.contactManager=dataSource;
    }
    final void notifyResult(int code){
    	// Stamps the entry to the second with the local clock. The DAO is opened and closed on
    	// each call, so only a valid context is needed.
    	String formatedDate=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    	SyncTimeDao dao = new SyncTimeDao(context);
    	dao.insertSyncTime(formatedDate, code, contactAdded, deviceSMSTotal, groupAdded);
    	dao.close();
    }
    
    final void closeDialog(ProgressDialog pd,int resId,int duration){
    	if(pd!=null)
    		pd.dismiss();
    	// A resId of 0 skips the toast, and mDialog is cleared even when pd is a different dialog.
    	if(resId!=0){
    		Toast.makeText(context,resId,duration).show();    		
    	}
    	mDialog=null;
    }
    private void sendMessage(Handler h,int what){
    	Message msg=h.obtainMessage();
        msg.what=what;
        h.sendMessage(msg);
    }
    final void sendSyncMessage(Handler h,int what,String name,int resId){
    	Message msg=h.obtainMessage();
        msg.what=what;
        Bundle b=new Bundle();
        // The string is resolved here, so the receiver reads text under the key rather than a
        // resource id.
        b.putString(name, context.getString(resId));
        msg.setData(b);
        h.sendMessage(msg);
    }
    /**
     * Asks the contact list to redraw once a sync or restore has ended.
     */
    final void onSyncFinished(){
    	sendMessage(ContactsListActivity.getHandler(), 20000);
    }
    final void startSync(){
        sendSyncMessage(handler,intraSyncWhat, KEY_SYNC, R.string.service_sync_intra);
        // The status is posted first and the handler attached before startBackup, so the task's
        // messages reach the same handler; each call replaces mSyncTask.
        mSyncTask=new PhonebookSync(context);
        mSyncTask.setHandler(handler);
        mSyncTask.startBackup();
    }

    final void startRestore(){
    	sendSyncMessage(handler, restoreWhat, KEY_SYNC, R.string.service_restore);
        mSyncTask=new PhonebookSync(context);
        mSyncTask.setHandler(handler);
        // Uses the list last passed to setContacts, which is null until that call.
        mSyncTask.startRestore(contacts);
    }
    public void setContext(Context mContext) {
		this.context = mContext;
	}
    public void setContacts(List contacts) {
		this.contacts = contacts;
	}
    
    public void setEnabled(boolean enabled){
		this.active= enabled;
	}
	public boolean isEnabled() {
		return active;
	}
	public void showSyncConfirm() {
    	 new AlertDialog.Builder(context)
    	 .setTitle(R.string.frame_sync_phonebook_backupbtn)
    	 .setMessage(R.string.frame_sync_phonebook_sync_notify)
    	 .setIcon(R.drawable.alert_dialog_icon_question)
    	 // OK logs in on a worker thread, then the handler starts the sync (514).
    	 .setPositiveButton(android.R.string.ok, new SyncBackupStartListener(this))
        .setNegativeButton(android.R.string.cancel, new SyncCancelListener(this))
       .show();
   }
	
    
    public void showRestoreConfirm() {
    	String msg=context.getResources().getString(R.string.frame_sync_phonebook_restore_notify);
    	SpannableString style =new SpannableString(msg);   
    	// Colours characters 4 through 10 red; setSpan throws if the message is shorter than 11
    	// characters.
    	style.setSpan(new ForegroundColorSpan(Color.RED), 4, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   
    	new AlertDialog.Builder(context).setTitle(R.string.frame_sync_phonebook_restorebtn)
          .setMessage(style)
          .setIcon(R.drawable.alert_dialog_icon_question)
          // OK fetches the groups after logging in, then the handler starts the restore (515).
          .setPositiveButton(android.R.string.ok, new SyncRestoreStartListener(this))
          .setNegativeButton(android.R.string.cancel, new SyncNoopListener(this))
          .show();
}
}
