/*
 * Serves three dial-screen lists from one adapter: contact phone rows, call-log entries and a set
 * of add actions, with type, a DialType ordinal, choosing which list getCount, getItem and getView
 * read. Each list setter also sets type, so the last setter called decides what is shown.
 * buildDialItems flattens contacts into one ContactDraft per phone number. getView tags each view
 * with the type that built it and reuses convertView only when its tag matches.
 */
package com.tordavio.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tordavio.android.R;
import com.tordavio.android.contact.model.CallLogEntry;
import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.contact.model.ContactDraft;
import com.tordavio.android.contact.model.PhoneEntry;
import com.tordavio.android.view.DialAddItemView;
import com.tordavio.android.view.DialCallLogItemView;
import com.tordavio.android.view.DialItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 拨号页面各个tab需要的Adapter
 */
public class DialAdapter extends BaseAdapter {
	private ArrayList callLogs;

	private ArrayList contacts;

	private ArrayList addItems;

	/**
	 * Starts at 0, which is DIALHOSTORY's ordinal, so a new adapter reads call logs until a setter
	 * changes it.
	 */
	private int type;

	private Context context;

	/**
	 * Icons are matched to add items by position, so addItems may hold at most three entries
	 * before getView runs past this array.
	 */
	private int[] addIcons = new int[] { R.drawable.dial_add_sms_icon,
			R.drawable.dial_add_new_icon, R.drawable.dial_add_contact_icon };

	public ArrayList getContacts() {
		return contacts;
	}

	public ArrayList buildDialItems(List contacts) {
		ArrayList dialItems = null;
		// A null contacts list gives null rather than an empty list; getCount then reports 0 for
		// the contact tab.
		dialItems = new ArrayList();
		if (contacts == null) {
			dialItems = null;
		} else {
			for (int i = 0; i < contacts.size(); i++) {
				List<PhoneEntry> phones = ((Contact) contacts.get(i))
						.getPhones();
				if (phones != null) {
					// A contact with two phones yields two drafts sharing its name and photo, each
					// with its own number.
					for (PhoneEntry phoneEntry : phones) {
						Object contact = contacts.get(i);
						ContactDraft dialItem = new ContactDraft();
						if (((Contact) contact).getPhoto2() != null
								&& ((Contact) contact).getPhoto2().length > 0) {
							dialItem.setPhoto(((Contact) contact).getPhoto2());
						}
						if (((Contact) contact).getRevision() != 0) {
							// The revision is stored as position, but a non-empty number below
							// overwrites it with the phone's index.
							dialItem.setPosition(((Contact) contact).getRevision());
						}
						if (((Contact) contact).getDisplayName() != null
								&& ((Contact) contact).getDisplayName().length() > 0) {
							dialItem.setTitle(((Contact) contact).getDisplayName());
						}
						if (((Contact) contact).getGivenName() != null
								&& ((Contact) contact).getGivenName().length() > 0) {
							// The given name is carried in the draft's address field.
							dialItem.setAddress(((Contact) contact).getGivenName());
						}
						if (phoneEntry.getNumberValue() != null
								&& phoneEntry.getNumberValue().length() > 0) {
							dialItem.setPhone(phoneEntry.getNumberValue());
							dialItem.setPosition(phoneEntry.getIndex());

						}
						dialItems.add(dialItem);
					}
				}
			}
		}
		return dialItems;
	}

	public void setType(int dialType) {
		this.type = dialType;
	}

	public DialAdapter(Context context) {
		this.context = context;
	}

	public DialAdapter(Context context, List contacts) {
		this.context = context;
		this.contacts = buildDialItems(contacts);
	}

	public void setContacts(ArrayList contacts, int dialType) {
		this.type = dialType;
		this.contacts = contacts;
	}

	public ArrayList getCallLogs() {
		return callLogs;
	}

	public void setCallLogs(ArrayList callLogs, int dialType) {
		this.type = dialType;
		this.callLogs = callLogs;
	}

	public int getType() {
		return this.type;
	}

	public void setAddItems(ArrayList addItems, int addDialType) {
		this.type = addDialType;
		this.addItems = addItems;
	}

	public ArrayList getAddItems() {
		return addItems;
	}

	public int getCount() {
		// Any type other than the contact or call-log ordinals falls to the add list, so for
		// example type 5 counts addItems.
		return (type == DialType.DIALCONTACT.ordinal()) ? (contacts == null ? 0
				: contacts.size()) : ((type == DialType.DIALHOSTORY.ordinal()) ? (callLogs == null ? 0
				: callLogs.size())
				: (addItems == null ? 0 : addItems.size()));
	}

	public Object getItem(int position) {
		return (type == DialType.DIALCONTACT.ordinal()) ? (contacts
				.get(position)) : ((type == DialType.DIALHOSTORY.ordinal()) ? (callLogs
				.get(position))
				: (addItems.get(position)));
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (type == DialType.DIALCONTACT.ordinal()) {
			if (contacts == null || contacts.size() == 0) {
				return null;
			}

			Object contact = contacts.get(position);
			if (convertView == null) {
				view = new DialItemView(context);
				view.setTag(type);
				((DialItemView) view).bind((ContactDraft) contact);
			} else if ((Integer) convertView.getTag() != type) {
				view = new DialItemView(context);
				view.setTag(type);
				((DialItemView) view).bind((ContactDraft) contact);
			} else {
				view = convertView;
				((DialItemView) view).bind((ContactDraft) contact);
			}
		} else if (type == DialType.DIALHOSTORY.ordinal()) {
			if (callLogs == null || callLogs.size() == 0) {
				return null;
			}

			Object callLog = callLogs.get(position);
			if (convertView == null) {
				view = new DialCallLogItemView(context);
				view.setTag(type);
				((DialCallLogItemView) view).bind((CallLogEntry) callLog);
			} else if ((Integer) convertView.getTag() != type) {
				view = new DialCallLogItemView(context);
				view.setTag(type);
				((DialCallLogItemView) view).bind((CallLogEntry) callLog);
			} else {
				view = convertView;
				((DialCallLogItemView) view).bind((CallLogEntry) callLog);
			}

		} else if (type == DialType.DIALADD.ordinal()) {
			if (addItems == null || addItems.size() == 0) {
				return null;
			}

			Object addItem = addItems.get(position);
			if (convertView == null) {
				view = new DialAddItemView(context);
				view.setTag(type);
				((DialAddItemView) view).bind((String) addItem,
						addIcons[position]);
			} else if ((Integer) convertView.getTag() != type) {
				view = new DialAddItemView(context);
				view.setTag(type);
				((DialAddItemView) view).bind((String) addItem,
						addIcons[position]);
			} else {
				view = convertView;
				((DialAddItemView) view).bind((String) addItem,
						addIcons[position]);
			}

		} else {
			// For an unknown type the recycled view is returned unchanged, which may be null.
			view = convertView;
		}
		return view;
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
