/*
 * Runs a contact search in the background using the activity's searchScope and searchKeyword. Back
 * on the UI thread, it updates the clear button, the result-count label and the contact adapter.
 * The contacts field carries the result from doInBackground to onPostExecute.
 */
package com.tordavio.android.activity;

import android.view.View;

import com.tordavio.android.R;
import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.task.UserTask;
import com.tordavio.android.util.StringUtils;
import com.tordavio.android.util.ThemeHelper;

import java.util.List;

/**
 * 联系人查询UserTask.
 * 
 */
class ContactSearchAsyncTask extends UserTask {
	private List<Contact> contacts;
	final ContactSearchLoader owner;

	ContactSearchAsyncTask(ContactSearchLoader owner) {
		this.owner = owner;
	}

	@Override
	public Object doInBackground(Object... params) {
		// The search runs off the UI thread and returns null; onPostExecute reads the contacts set
		// here.
		contacts = owner.activity.contactSearcher.filterByQuery(
				owner.activity.searchScope, owner.activity.searchKeyword);
		return null;
	}

	@Override
	public void onPostExecute(Object result) {
		super.onPostExecute(result);
		// The clear button is shown only while a keyword is present.
		if (StringUtils.isNotEmpty(owner.activity.searchKeyword)) {
			owner.activity.clearSearchButton.setVisibility(View.VISIBLE);
		} else {
			owner.activity.clearSearchButton.setVisibility(View.GONE);
		}
		// When ThemeHelper.isNotEmpty rejects the list, the count is set to 0 instead of being
		// read from the list.
		if (ThemeHelper.isNotEmpty(contacts)) {
			owner.activity.resultCount = contacts.size();
		} else {
			owner.activity.resultCount = 0;
		}
		// The label is the search tag string, a comma, then the count, e.g. "<tag>, 12" for twelve
		// matches.
		owner.activity.searchResultText.setText(owner.activity
				.getString(R.string.contact_list_searchtag)
				+ ", " + owner.activity.resultCount);
		owner.activity.contactAdapter.setData(contacts, false);
		owner.activity.contactAdapter.notifyDataSetChanged();
	}


}
