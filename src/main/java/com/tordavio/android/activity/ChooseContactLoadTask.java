/*
 * Refreshes the contact chooser's list for the current search text. Filtering runs in onPreExecute
 * on the UI thread and stores the result in contacts. doInBackground then delegates to
 * loadContacts. onPostExecute hands over to showContacts, which shows the clear-search layout only
 * when search text is present and gives the filtered list to the adapter.
 */
package com.tordavio.android.activity;

import android.os.AsyncTask;
import android.view.View;

import com.tordavio.android.util.StringUtils;

import java.util.List;

class ChooseContactLoadTask extends AsyncTask<ChooseContactActivity, Void, Void> {
	/**
	 * Written in onPreExecute and read in showContacts; both run on the UI thread.
	 */
	private List contacts;
	
	final ChooseContactLoader owner;
	ChooseContactLoadTask(ChooseContactLoader owner) {
		this.owner = owner;
	}

	 protected Void loadContacts(ChooseContactActivity ... contactManager) { 
		 return null;
	 }
     
     protected void showContacts(Void result) {
         super.onPostExecute(result);
         
         // Example: with search text "an", deleteLayout becomes VISIBLE; with empty or missing
         // text it becomes GONE.
         if (StringUtils.isNotEmpty(owner.activity.searchText)) {
        	 owner.activity.deleteLayout.setVisibility(View.VISIBLE);
         } else {
        	 owner.activity.deleteLayout.setVisibility(View.GONE);
         }
         
    	 owner.activity.contactAdapter.setContacts(contacts);
    	 owner.activity.contactAdapter.setData(contacts, true);
    	 owner.activity.contactAdapter.notifyDataSetChanged();
     }
  
	 @Override
	 protected Void doInBackground(ChooseContactActivity... contactManager) {
		 return loadContacts(contactManager);
	 }
	 
	 @Override
	 protected void onPostExecute(Void result) {
		 showContacts(result);
	 }
	 
	 @Override
	 protected void onPreExecute() {
		 super.onPreExecute();
    	 contacts = owner.activity.contactHelper.filterByQuery(owner.activity.contacts, owner.activity.searchText);
	 }
}
