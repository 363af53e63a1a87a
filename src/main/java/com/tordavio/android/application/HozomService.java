/*
 * A sticky service whose onCreate loads the contact index and the group contacts through the
 * shared ContactManager. Binding returns a plain Binder with no methods of its own. START_STICKY
 * asks the system to recreate the service after it is killed.
 */
package com.tordavio.android.application;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.tordavio.android.contacts.ContactManager;
import com.tordavio.android.contacts.LoadType;

public class HozomService extends Service {

	private final IBinder binder = new Binder();
	private ContactManager syncManager;
	
	@Override
	public IBinder onBind( Intent arg0 ) {
		return binder;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		syncManager = ContactManager.getInstance( this.getApplicationContext() );
		syncManager.loadIfNeeded( LoadType.LOAD_CONTACTS_INDEX );
		syncManager.loadGroupContacts();
	}

	@Override
	public int onStartCommand( Intent intent, int flags, int startId ) {
		return Service.START_STICKY;
	}

	
}
