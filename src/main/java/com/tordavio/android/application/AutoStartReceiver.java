/*
 * Starts HozomService on every broadcast it receives, then reads the stored software settings and,
 * when auto-start is on, opens MainTabActivity followed by the home screen. The settings come from
 * PropertyDao as a byte array under "softwaresetting". A missing, empty or undecodable entry falls
 * back to a default SoftwareSettings.
 */
package com.tordavio.android.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tordavio.android.activity.MainTabActivity;
import com.tordavio.android.contact.model.SoftwareSettings;
import com.tordavio.android.service.contact.PropertyDao;

public class AutoStartReceiver extends BroadcastReceiver {

    /*
     * (non-Javadoc)
     * 
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
     * android.content.Intent)
     */
    @Override
    public void onReceive( Context context, Intent intent )
    {
    	context.startService( new Intent( context, HozomService.class ) );
    	
    	PropertyDao dao = new PropertyDao(context);
		byte[] data = (byte[]) dao.getProperty( "softwaresetting" );
		// The DAO is closed right after its single read, before the bytes are decoded.
		dao.close();
        
		SoftwareSettings settings = null;
		if (data != null && data.length > 0) {
			settings = (SoftwareSettings) new SoftwareSettings().fromBytes(data);
		}
		
		// Covers both the missing-data case and a null result from fromBytes, so isAutoStart below
		// always has an object to call.
		if (settings == null) {
			settings = new SoftwareSettings();
		}
		
		if(settings.isAutoStart()){
        	Intent activity = new Intent( context, MainTabActivity.class );
        	activity.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        	context.startActivity( activity );
        	
        	// The home intent goes out after MainTabActivity, so the app is started but the
        	// launcher ends up in front.
        	Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addCategory(Intent.CATEGORY_HOME);
            context.startActivity(i);
        }
    }

}
