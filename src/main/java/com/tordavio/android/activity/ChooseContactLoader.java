package com.tordavio.android.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 搜索框文字变化时重新过滤可选联系人.
 */
final class ChooseContactLoader implements TextWatcher {
	final ChooseContactActivity activity;

	ChooseContactLoader(ChooseContactActivity activity) {
		this.activity = activity;
	}

	public void afterTextChanged(Editable s) {
		activity.searchText = s.toString();
		new ChooseContactLoadTask(this).execute(activity);
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
