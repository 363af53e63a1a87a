/*
 * Button handler for ContactsListActivity dialogs that performs no action.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
	final ContactsListActivity activity;

	NoOpClickListener(ContactsListActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		/*
		 * 对于按钮事件仅仅做消失，不响应其他动作. 注意Dialog本身就实现了单击后就dismiss的特性,所以无需在代码中实现dismiss
		 */
	}
}
