/*
 * Builds a contact list with letter headers: setData copies the contacts into rows, insertHeaders
 * walks rows backwards inserting the initial of each organization group, and header indices are
 * then recorded so isEnabled disables them. getView picks AlphabetView for String rows and
 * ContactItemView for Contact rows, reusing convertView when its class matches, and sets each
 * checkbox from the selection map. The map and the contacts field exist only when the adapter was
 * built checkable.
 */
package com.tordavio.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.contact.model.PhoneEntry;
import com.tordavio.android.util.StringUtils;
import com.tordavio.android.util.ThemeHelper;
import com.tordavio.android.view.AlphabetView;
import com.tordavio.android.view.ContactItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * rows mixes Contact entries with String header entries holding an organization initial. Header
 * positions are disabled. Selection is keyed by revision, or by the first phone's data id when
 * bySubId is set.
 */
public class ContactAdapter extends BaseAdapter {

	private Context context;

	private List contacts;

	private List headerPositions = new ArrayList();

	private HashMap selected;

	private List rows;

	private boolean checkable;
	
	private boolean bySubId;

	public ContactAdapter(Context context, List contacts, boolean checkable) {
		this.context = context;
		// Only checkable adapters keep contacts and a selection map; the selection methods
		// dereference both, so they need checkable set to true.
		if (checkable) {
			resetContacts(contacts);
		}
		bySubId = false;
		setData(contacts, checkable);
	}
	public ContactAdapter(Context context, List contacts, boolean checkable, boolean bySubId) {
		this.context = context;
		if (checkable) {
			resetContacts(contacts);
		}
		this.bySubId = bySubId;
		setData(contacts, checkable);
	}

	private void resetContacts(List contacts) {
		this.contacts = contacts;
		selected = new HashMap();
	}

	private void insertHeaders() {
		if (rows == null) {
			return;
		}
		String lastIndex = null;
		int size = rows.size();
		// Walking backwards means inserting at i + 1 only shifts rows already visited, so i stays
		// valid. Example: orgs apple, acme, bee; at i=2 lastIndex is B; at i=1 A differs, so B
		// goes in at 2; at i=0 A matches and A goes in at 0, giving A, apple, acme, B, bee.
		for (int i = size - 1; i >= 0; i--) {
			
			Object row = rows.get(i);
			Contact contact = (Contact) row;
			String orgName = contact.getOrganization2();
			// A contact without an organization stops insertion at once, so neither the pending
			// group nor any row above gets a header.
			if (orgName == null) {
				return;
			}
			
			String formattedorgName = orgName.toUpperCase();
			// An empty name closes the pending group by placing its letter just after this row,
			// then stops.
			if (StringUtils.isEmpty(formattedorgName)) {
				if (lastIndex != null) {
					rows.add(i + 1, lastIndex);
				}
				return;
			}
			if (lastIndex == null) {
				lastIndex = formattedorgName.substring(0, 1);
				if (i == 0) {
					rows.add(0, lastIndex);
				}
			} else if (formattedorgName.substring(0, 1).equals(lastIndex)) {
					if (i == 0) {
						rows.add(0, lastIndex);
					}
			} else {
				rows.add(i + 1, lastIndex);
				lastIndex = StringUtils.toStringOrDefault(formattedorgName
						.substring(0, 1), "");
				if (i == 0) {
					rows.add(0, lastIndex);
				}
			}
		}
	}

	public List getRows() {
		return rows;
	}

	public List getSelectedKeys(String buddyProtocol) {
		List checkedIds = null;
		// Returns null, not an empty list, when nothing is selected; the keys are revisions or
		// first-phone data ids depending on bySubId.
		if (this.selected.size() != 0) {
			checkedIds = new ArrayList();
			Set set = this.selected.keySet();
				for (Iterator i = set.iterator(); i.hasNext();) {
					checkedIds.add(i.next());
				}
		}

		return checkedIds;
	}

	public void setItemChecked(int position, boolean checked,
			ContactItemView itemView) {
		// checked is a primitive, so the comparison unboxes Boolean.FALSE and ch is simply the
		// inverse of checked; passing the row's current state toggles it.
		boolean ch = Boolean.FALSE == checked ? true : false;
		Contact contact = itemView.getContact();
		itemView.getCheckBox().setChecked(ch);
		if (bySubId) {
			if (ch) {
				// Keying by the first phone requires each contact to have at least one phone when
				// bySubId is set.
				selected.put(contact.getPhones().get(0).getDataId(), contact);
			} else {
				selected.remove(contact.getPhones().get(0).getDataId());
			}
		} else {
			if (ch) {
				selected.put(contact.getRevision(), contact);
			} else {
				selected.remove(contact.getRevision());
			}
		}
	}

	public void setContacts(List contacts) {
		this.contacts = contacts;
	}

	public void setData(List contacts, boolean checkable) {
		// Rows and header indices are rebuilt on every call, so headers from an earlier setData
		// never linger.
		this.rows = new ArrayList();
		this.headerPositions = new ArrayList();
		this.checkable = checkable;
		if (ThemeHelper.isEmpty2(contacts)) {
			return;
		}
		if (contacts != null) {
			for (int i = 0; i < contacts.size(); i++) {
				rows.add(contacts.get(i));
			}
		}
		insertHeaders();
		// Header indices are collected only after all insertions, so each matches the row's final
		// place.
		for (int i = 0; i < rows.size(); i++) {
			Object row = rows.get(i);
			if (row instanceof String) {
				headerPositions.add(i);
			}
		}
	}

	public List getSelectedItems() {
		List chs = new ArrayList();
		if (selected.size() > 0) {
			Set set = selected.entrySet();
			for (Iterator iterator = set.iterator(); iterator.hasNext();) {
				Map.Entry entry = (Map.Entry) iterator.next();
				chs.add(entry.getValue());
			}
		}
		return chs;
	}

	public void selectAll() {
		selected.clear();
		if (bySubId) {
			// Iterates contacts rather than rows, so header strings never become keys; clearing
			// first drops keys of contacts no longer in the list.
			for (Contact contact : (List<Contact>) contacts) {
				selected.put(contact.getPhones().get(0).getDataId(), contact);
			}
		} else {
			for (Contact contact : (List<Contact>) contacts) {
				selected.put(contact.getRevision(), contact);
			}
		}
	}

	public void invertSelection() {
		if (bySubId) {
			// Each contact flips independently: a present key is removed and an absent one added.
			for (int i = 0; i < contacts.size(); i++) {
				Contact contact = (Contact) contacts.get(i);
				if (selected.containsKey(contact.getPhones().get(0).getDataId())) {
					selected.remove(contact.getPhones().get(0).getDataId());
				} else {
					selected.put(contact.getPhones().get(0).getDataId(), contact);
				}
			}
		} else {
			for (int i = 0; i < contacts.size(); i++) {
				Contact contact = (Contact) contacts.get(i);
				if (selected.containsKey(contact.getRevision())) {
					selected.remove(contact.getRevision());
				} else {
					selected.put(contact.getRevision(), contact);
				}
			}
		}
	}

	public int getCount() {
		return rows == null ? 0 : rows.size();
	}

	public Object getItem(int position) {
		return rows.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (ThemeHelper.isEmpty2(rows)) {
			return null;
		}
		View itemView = null;
		Object row = rows.get(position);
		// Headers and contacts share one list, so a recycled view may be the wrong class; the
		// instanceof checks below decide between rebinding and building anew.
		if (convertView == null) {
			if (row instanceof String) {
				itemView = new AlphabetView(context, row.toString());
			} else {
				if (bySubId) {
					itemView = new ContactItemView(context, checkable, bySubId);
				} else {
					itemView = new ContactItemView(context, checkable);
				}
				((ContactItemView) itemView).bind((Contact) row);
			}

		} else if (row instanceof Contact) {
			if (convertView instanceof ContactItemView) {
				((ContactItemView) convertView).bind((Contact) row);
				itemView = (ContactItemView) convertView;
			} else {
				if (bySubId) {
					itemView = new ContactItemView(context, checkable, bySubId);
				} else {
					itemView = new ContactItemView(context, checkable);
				}
				((ContactItemView) itemView).bind((Contact) row);
			}
		} else if (row instanceof String) {
			if (convertView instanceof AlphabetView) {
				((AlphabetView) convertView).setLetter(row.toString());
				itemView = (AlphabetView) convertView;
			} else {
				itemView = new AlphabetView(context, row.toString());
			}

		} else {
			itemView = convertView;
		}
		// The checkbox is always re-derived from selected, so a recycled view never keeps another
		// row's check.
		if (checkable && itemView instanceof ContactItemView) {
			Contact contact = ((ContactItemView) itemView).getContact();
			boolean sel = false;
			if (bySubId) {
				sel = (selected.get(contact.getPhones().get(0).getDataId()) == null ? false
						: true);
			} else {
				sel = (selected.get(contact.getRevision()) == null ? false
						: true);
			}
			((ContactItemView) itemView).getCheckBox().setChecked(sel);
		}
		return itemView;
	}

	public boolean isEnabled(int position) {
		for (int j = 0; j < headerPositions.size(); j++) {
			// Stored values are Integers; the string round trip yields the int index.
			int header = Integer.valueOf(headerPositions.get(j).toString())
					.intValue();
			if (position == header) {
				return false;
			}
		}
		return super.isEnabled(position);
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Called when the dial-select search is cleared. This adapter keeps no times, so there is nothing
	 * to drop.
	 */
	public void clearTimeCache() {
	}
}
