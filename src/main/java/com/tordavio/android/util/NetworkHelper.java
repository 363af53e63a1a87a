/*
 * Connectivity checks and a network-error prompt built around a Context. isNetworkAvailable
 * accepts a connected Wi-Fi network first. Otherwise it accepts a connected mobile network only
 * when isWapApn finds that the preferred access point is not a WAP one. showNetworkError offers
 * one button that opens wireless settings and one cancel button.
 */
package com.tordavio.android.util;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;

import com.tordavio.android.R;

public class NetworkHelper {
	Context context;
	
	public NetworkHelper(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Returns false when the connectivity service is missing. For example, with Wi-Fi off and
	 * mobile connected on an APN named cmwap, the result is false.
	 */
	public boolean isNetworkAvailable(){
		ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (conMgr == null) {
			return false;
		} else {
			NetworkInfo netInfo;

			netInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			if (netInfo != null && netInfo.isConnected()) {
				return true;
			}

			netInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (netInfo != null && netInfo.isConnected()) {
				if (!isWapApn(context)) {
					return true;
				}
			}
			
			return false;
		}
	}
	public boolean isWapApn(Context c) {
		// Reads the apn column of the preferred access point from the telephony carriers provider;
		// a null cursor or no rows leaves the result false.
		Uri uri = Uri.parse("content://telephony/carriers/preferapn");
		ContentResolver resolver = c.getContentResolver();
		Cursor cursor = resolver.query(uri, new String[] { "apn" }, null, null, null);
		boolean isWapApn = false;
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				String apn = cursor.getString(0);
				// The test is a case-insensitive substring match, so a name containing Wap
				// anywhere counts.
				if (apn != null && apn.toLowerCase().indexOf("wap") != -1) {
					isWapApn = true;
				}
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return isWapApn;
	}
	
	public void showNetworkError(){
		 new AlertDialog.Builder(context)  
         .setTitle(R.string.network_service_title)  
         .setMessage(R.string.network_error)  
         .setPositiveButton(R.string.network_service_title,  
                 new WirelessSettingsListener(this))  
         .setNegativeButton(android.R.string.cancel,  
                 new NetworkCancelListener(this)).show(); 
	}
	
	public boolean isAirplaneModeOn(){
		// Reads the system setting with a default of 0, so a missing value means airplane mode is
		// off.
		return Settings.System.getInt(
                context.getContentResolver(), 
                Settings.System.AIRPLANE_MODE_ON, 0
            ) == 1;
	}

}
