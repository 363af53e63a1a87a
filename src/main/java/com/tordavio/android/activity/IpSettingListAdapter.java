/*
 * List adapter that shows the IP dial entries held by the IP setting screen, with one
 * IpSettingView per SyncAccount item. The list is set from outside, and a null list counts as
 * empty.
 */
package com.tordavio.android.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tordavio.android.contact.model.SyncAccount;
import com.tordavio.android.view.IpSettingView;

import java.util.ArrayList;

class IpSettingListAdapter extends BaseAdapter {

	final IpSettingActivity activity;

	private Context context;
	
	private ArrayList ips;


	
	
	IpSettingListAdapter(IpSettingActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	public ArrayList getIps() {
		return ips;
	}

	public void setIps(ArrayList ips) {
		this.ips = ips;
	}

	public int getCount() {
		return ips == null ? 0 : ips.size();
	}

	public Object getItem(int position) {
		return ips.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (ips == null) {
			return null;
		}
		
		SyncAccount contacts = (SyncAccount) ips.get(position);
		// A recycled row is cast and rebound, so every row in this list must be an IpSettingView
		// and every item a SyncAccount.
		if (convertView == null) {
			IpSettingView contactView = new IpSettingView(this.context);
			contactView.bindEntry(contacts);
			return contactView;
		} else {
			IpSettingView contactView = (IpSettingView) convertView;
			contactView.bindEntry(contacts);
			return contactView;
		}
	}
}
