/*
 * Sets NetworkState.mmsNetworkReady once network type 2 reports the connected state after a
 * connectivity change. The flag is only ever set to true here. MODE_NONE and MODE_ONLINE are not
 * read in this class.
 */
package com.tordavio.android.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tordavio.android.contacts.NetworkState;

public class MmsConnectivityReceiver extends BroadcastReceiver {
    public final static String CONNECTIVITY_ACTION      = "android.net.conn.CONNECTIVITY_CHANGE";
    public final static int    MODE_NONE                = 0;
    public final static int    MODE_ONLINE              = 1;

    /*
     * (non-Javadoc)
     * 
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
     * android.content.Intent)
     */
    @Override
    public void onReceive( Context context, Intent intent )
    {
        String action = intent.getAction();

        if ( CONNECTIVITY_ACTION.equals( action ) )
        {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE );
            NetworkInfo mobile = connectivityManager.getNetworkInfo( 2 );
            // The state's enum name is compared case-insensitively, so CONNECTED matches
            // "connected".
            if ( mobile.getState().name().equalsIgnoreCase( "connected" ) )
            {
                NetworkState.mmsNetworkReady = true;
            }
        }
    }
}
