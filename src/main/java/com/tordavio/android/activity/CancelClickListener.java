/*
 * Click handler whose body is empty. A dialog button using it only closes the dialog, which
 * buttons do by default.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

/**
 * 监听对话框取消事件监听.
 * 
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
	final ContactsListActivity activity;

	CancelClickListener(ContactsListActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
