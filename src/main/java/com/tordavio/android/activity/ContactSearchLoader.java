package com.tordavio.android.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 搜索框文字变化时查询联系人.
 */
final class ContactSearchLoader implements TextWatcher {
	final ContactsListActivity activity;

	ContactSearchLoader(ContactsListActivity activity) {
		this.activity = activity;
	}

	public void afterTextChanged(Editable s) {
		activity.searchKeyword = s.toString();
		new ContactSearchAsyncTask(this).execute(new Object[0]);
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
