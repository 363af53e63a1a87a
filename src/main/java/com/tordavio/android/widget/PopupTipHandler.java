/*
 * Dismisses the owning PopupTip's window on any message it receives; PopupTip posts that message
 * after a delay.
 */
package com.tordavio.android.widget;

import android.os.Handler;
import android.os.Message;

final class PopupTipHandler extends Handler {
	final PopupTip tip;
	
	PopupTipHandler( PopupTip tip ) {
		this.tip = tip;
	}
	
	@Override
	public void handleMessage(Message msg) {
		tip.popup.dismiss();
	}
}
