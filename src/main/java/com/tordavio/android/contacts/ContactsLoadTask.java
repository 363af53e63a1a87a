package com.tordavio.android.contacts;

import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

class ContactsLoadTask extends LoaderTask {
	final ContactManager loader2;
	private LoadType loadType;
	 private List contacts;
	 private TreeMap sortedMap;
	private HashMap indexMap;
	public ContactsLoadTask(ContactManager loader, LoadType type) {
		super(loader, type);
		this.loadType = type;
		this.loader2 = loader;
	}



	/**
	 * Both types replace the manager's contacts list: LOAD_CONTACTS_MAME with all records,
	 * LOAD_CONTACTS_INDEX with the indexed list; other types load nothing.
	 */
	@Override
	public void load() {
			if(loadType == LoadType.LOAD_CONTACTS_MAME){
				ContactDataManager contactDataManager = new ContactDataManager(this.loader2.context);
				List contacts = contactDataManager.getAllRecords();
				this.loader2.contacts = contacts;
			} else if(loadType == LoadType.LOAD_CONTACTS_INDEX){
				long l_start = System.currentTimeMillis();
				ContactDataManager contactDataManager = new ContactDataManager(this.loader2.context);
				List records = contactDataManager.queryRecords();
				this.loader2.contacts = records;
				long l_end = System.currentTimeMillis();

				// Logs elapsed milliseconds.
				Log.e("ContactsLoader costs", "" + (l_end- l_start));
			}
	}

}
