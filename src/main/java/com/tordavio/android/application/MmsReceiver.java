/*
 * Parses an incoming WAP push as an MMS PDU and classifies the sender: group 2 for a contact, 4
 * for a blacklisted sender, 0 otherwise. If notifications are on or ContactService.shouldDeliver
 * accepts the group, it aborts the ordered broadcast and hands the raw push bytes to
 * MmsTransactionService. It returns early when the main activity's settings disable SMS or
 * BaseDao.enabled is set.
 */
package com.tordavio.android.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

import com.tordavio.android.activity.MainTabActivity;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.PduParser;
import com.tordavio.android.service.MmsTransactionService;
import com.tordavio.android.service.contact.BaseDao;
import com.tordavio.android.service.contact.BlacklistDao;
import com.tordavio.android.service.contact.ContactService;

public class MmsReceiver extends BroadcastReceiver {

    /*
     * (non-Javadoc)
     * 
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
     * android.content.Intent)
     */
    @Override
    public void onReceive( Context context, Intent intent )
    {
    	// Settings are checked only while MainTabActivity has an instance; otherwise SMS handling
    	// counts as enabled.
    	if(MainTabActivity.getInstance() != null) {
			if (!MainTabActivity.getInstance().getAppState().getSettings()
					.isSmsEnabled()) {
				
				return;
			}
		}
		
		if (BaseDao.enabled) {
			return;
		}
	
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
				"MMS PushReceiver");
		// A timed acquire releases the wake lock by itself after 5 seconds, so no release call
		// follows.
		wl.acquire(5000);
		
		final byte[] pushData = intent.getByteArrayExtra( "data" );
        PduParser parser = new PduParser( pushData , true);
        GenericPdu pdu = parser.parse();

        if ( null == pdu )
        {
        	return ;
        }

        // A PDU without a from-address leaves frmAddr null for both lookups.
        String frmAddr = pdu.getFrom() != null ? pdu.getFrom().getString() : null;
        
        int groupIndex = 0;
        
        ContactService contactService = new ContactService( context );
        String contactName = contactService.findContactName( frmAddr );
        // After a contact match, the blacklist lookup receives the contact name rather than the
        // number.
        if(contactName != null){
        	 frmAddr = contactName;
        }
        contactService.close();
        
        BlacklistDao dao = new BlacklistDao(context);
		String blacklistGroupName = dao.findPhoneNumber(frmAddr);
		dao.close();
		
		// A contact match takes priority, so a sender that is both a contact and blacklisted gets
		// group 2.
		if(contactName != null )
			groupIndex = 2;
		else if(blacklistGroupName != null){
			groupIndex = 4;
		}
			
        
        boolean notifyEnabled = true;
		if(MainTabActivity.getInstance() != null) {
			notifyEnabled = MainTabActivity.getInstance().getAppState().getSettings().isNotifyEnabled();
		}
		
		
		if (notifyEnabled || ContactService.shouldDeliver(groupIndex)) {
        	// This keeps lower-priority receivers from seeing the push; it has an effect only on
        	// ordered broadcasts.
        	abortBroadcast();
        	Intent mms = new Intent( context, MmsTransactionService.class );
        	mms.putExtra( "type", 2 );
        	mms.putExtra( "data", pushData );
            mms.putExtra( "time", System.currentTimeMillis() );
            mms.putExtra( "group", groupIndex );
            mms.putExtra( "isNotify", notifyEnabled );
            context.startService( mms );
        }
    }
}
