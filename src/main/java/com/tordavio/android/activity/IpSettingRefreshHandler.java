/*
 * On message 256, reloads every IP dial entry from the database and hands the list to the screen's
 * adapter. If entries exist but none is selected, the first is marked enabled and saved as
 * selected by its account type, so a loaded list ends with a selected entry.
 */
package com.tordavio.android.activity;

import android.os.Handler;
import android.os.Message;

import com.tordavio.android.contact.model.SyncAccount;
import com.tordavio.android.service.contact.IpDialDao;

import java.util.ArrayList;

final class IpSettingRefreshHandler extends Handler {

	final IpSettingActivity activity;

	IpSettingRefreshHandler(IpSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 256:
			IpDialDao dao = new IpDialDao(activity.context);
			ArrayList<SyncAccount> ips = dao.findAll();
			if (ips != null) {
				SyncAccount record = dao.findSelected(1);
				if (record == null) {
					ips.get(0).setEnabled(true);
					dao.setSelected(ips.get(0).getAccountType(), true);
				}
			}
			dao.close();
			activity.ipAdapter.setIps(ips);
			activity.ipAdapter.notifyDataSetChanged();
			break;
		}
	}

}
