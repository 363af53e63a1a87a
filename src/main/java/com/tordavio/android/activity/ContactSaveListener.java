/*
 * Save-button handler for the contact editor. It reads every row registered in
 * ContactActivity.fieldViews and builds activity.backupContact from the non-empty values, the
 * name, the photo and the current group. Rows become phone entries, single detail fields, or im
 * and email entries. If every row and the name are empty, the editor just closes. Otherwise the
 * contact is marked as new or edited from ContactActivity.actionType and passed to
 * activity.saveContact, whose flag comes from the sync settings or from a dialog.
 */
package com.tordavio.android.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tordavio.android.R;
import com.tordavio.android.application.SettingsManager;
import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.contact.model.ContactEntry;
import com.tordavio.android.contact.model.PhoneEntry;
import com.tordavio.android.contact.model.SortOrderEntry;
import com.tordavio.android.contact.model.SyncMode;
import com.tordavio.android.contact.model.SyncSettings;
import com.tordavio.android.gmip.GmipConfig;
import com.tordavio.android.service.contact.ContactDao;
import com.tordavio.android.util.StringUtils;
import com.tordavio.android.util.ThemeHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class ContactSaveListener implements View.OnClickListener {
	final ContactActivity activity;

	ContactSaveListener(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Rows are visited in the map's own order, and that order also decides which phone becomes
		// the primary number.
		Iterator it = ContactActivity.fieldViews.entrySet().iterator();
		// Counts rows with an empty value. It is compared with the row count below to detect an
		// untouched form.
		int bothDataEmpty = 0;
		activity.backupContact = new Contact();

		List<PhoneEntry> phoneList = new ArrayList<PhoneEntry>();
		List<ContactEntry> entryList = new ArrayList<ContactEntry>();
		int groupId = activity.dataManager.getCurrentGroupId();
		EditText nameEdit = (EditText) activity.findViewById(R.id.edit_name);
		while (it.hasNext()) {
			Map.Entry<Integer, ContactField> pairs = (Map.Entry<Integer, ContactField>) it.next();
			int id = pairs.getKey();
			// Map keys are view ids of row layouts, and each row holds its value in an EditText.
			LinearLayout rowLayout = (LinearLayout) activity.findViewById(id);
			EditText fieldEdit = (EditText) rowLayout.findViewById(R.id.contact_edit_right);
			String value = fieldEdit.getText().toString();
			ContactField field = pairs.getValue();
			String key = field.getLabel();
			int part = field.getId();
			// For the birthday row, the button text replaces the edit text, unless the button
			// still shows the service_click_add placeholder.
			if (activity.getString(R.string.contact_birthday).equals(key)) {
				Button btn = (Button) rowLayout.findViewById(R.id.contact_edit_birthday);
				if (!btn.getText().equals(activity.getString(R.string.service_click_add))) {
					value = btn.getText().toString();
				}
			}
			// Only non-empty values are stored. An empty value in a row of any type adds to
			// bothDataEmpty.
			if (StringUtils.isNotEmpty(value)) {
				int fieldType = field.getType();
				// Type 7 rows become PhoneEntry objects that keep the row's id, and the label
				// picks the phone type. A label that matches none of phoneLabels 0-5 is saved as
				// its own text with type custom.
				if (7 == fieldType) {
					PhoneEntry phoneEntry = new PhoneEntry();
					phoneEntry.setId(part);
					phoneEntry.setNumber(value);
					if (activity.phoneLabels[0].equals(key)) {
						phoneEntry.setType("mobile");
					} else if (activity.phoneLabels[1].equals(key)) {
						phoneEntry.setType("homephone");
					} else if (activity.phoneLabels[2].equals(key)) {
						phoneEntry.setType("workphone");
					} else if (activity.phoneLabels[3].equals(key)) {
						phoneEntry.setType("workfax");
					} else if (activity.phoneLabels[4].equals(key)) {
						phoneEntry.setType("homefax");
					} else if (activity.phoneLabels[5].equals(key)) {
						phoneEntry.setType("other");
					} else {
						phoneEntry.setLabel(key);
						phoneEntry.setType("custom");
					}
					phoneList.add(phoneEntry);
				} else if (5 == fieldType) {
					if (activity.informationLabels[0].equals(key)) {
						activity.backupContact.setWorkAddress(value);
					} else if (activity.informationLabels[1].equals(key)) {
						activity.backupContact.setHomeAddress(value);
					} else if (activity.informationLabels[2].equals(key)) {
						activity.backupContact.setNote(value);
					} else if (activity.informationLabels[3].equals(key)) {
						activity.backupContact.setBirthday(value);
					} else if (activity.informationLabels[4].equals(key)) {
						activity.backupContact.setCompany(value);
					} else if (activity.informationLabels[5].equals(key)) {
						activity.backupContact.setJob(value);
					}
				} else if (6 == fieldType) {
					ContactEntry contactEntry = new ContactEntry();
					contactEntry.setValue(value);
					contactEntry.setId(part);
					contactEntry.setKind("im");
					if (activity.econnectionLabels[0].equals(key)) {
						contactEntry.setSubType("qq");
					} else if (activity.econnectionLabels[1].equals(key)) {
						contactEntry.setSubType("msn");
					} else if (activity.econnectionLabels[2].equals(key)) {
						contactEntry.setSubType("gtalk");
					} else {
						contactEntry.setKind("other");
						if (activity.econnectionLabels[3].equals(key)) {
							contactEntry.setSubType("gmail");
						} else if (activity.econnectionLabels[4].equals(key)) {
							contactEntry.setSubType("kaixin001");
						} else if (activity.econnectionLabels[5].equals(key)) {
							contactEntry.setSubType("blog");
						} else if (activity.econnectionLabels[6].equals(key)) {
							contactEntry.setSubType("rss");
						} else if (activity.econnectionLabels[7].equals(key)) {
							contactEntry.setSubType("hi");
						} else if (activity.econnectionLabels[8].equals(key)) {
							contactEntry.setSubType("wangwang");
						} else if (activity.econnectionLabels[9].equals(key)) {
							contactEntry.setSubType("website");
						} else if (activity.econnectionLabels[10].equals(key)) {
							contactEntry.setSubType("sina_link");
						} else if (activity.econnectionLabels[11].equals(key)) {
							contactEntry.setSubType("qqblog_link");
						} else if (activity.econnectionLabels[12].equals(key)) {
							contactEntry.setSubType("qq_link");
						} else if (activity.econnectionLabels[13].equals(key)) {
							contactEntry.setSubType("wy163_link");
						} else if (activity.econnectionLabels[14].equals(key)) {
							contactEntry.setSubType("douban_link");
						} else if (activity.econnectionLabels[15].equals(key)) {
							contactEntry.setSubType("renren_link");
						} else if (activity.econnectionLabels[16].equals(key)) {
							contactEntry.setSubType("flickr_link");
						} else if (activity.econnectionLabels[17].equals(key)) {
							contactEntry.setSubType("twitter_link");
						} else {
							contactEntry.setSubType("other");
						}
					}
					entryList.add(contactEntry);
				} else if (3 == fieldType) {
					ContactEntry contactEntry = new ContactEntry();
					contactEntry.setValue(value);
					contactEntry.setKind("email");
					if (activity.emailLabels[0].equals(key)) {
						contactEntry.setSubType("work");
					} else if (activity.emailLabels[1].equals(key)) {
						contactEntry.setSubType("home");
					} else {
						contactEntry.setSubType("other");
					}
					entryList.add(contactEntry);
				}
			} else {
				bothDataEmpty++;
			}
		}
		if (ContactActivity.fieldViews.size() == bothDataEmpty && StringUtils.isEmpty(nameEdit.getText().toString())) {// 所有字段和姓名都为空时直接退出
			activity.finish();
		} else {
			activity.backupContact.setPhones(phoneList);
			activity.backupContact.setEntries(entryList);
			// The group flag is normalised from the contact being edited: 1 stays 1, and any other
			// value becomes 0.
			if (activity.contact.getGroupFlag() != 1) {
				activity.backupContact.setGroupFlag(0);
			} else {
				activity.backupContact.setGroupFlag(1);
			}
			// When at least one phone was collected, the first number becomes the primary number.
			if (phoneList.size() > 0) {
				activity.backupContact.setPrimaryNumber(phoneList.get(0).getNumber());
			}
			// actionType 1 keeps the edited contact's id and sets edit state 1. actionType 0 sets
			// edit state 2 with no id. Any other value sets neither.
			if (ContactActivity.actionType == 1) {
				activity.backupContact.setEditState(1);
				activity.backupContact.setId(activity.contact.getId());
			} else if (ContactActivity.actionType == 0) {
				activity.backupContact.setEditState(2);
			}
			activity.backupContact.setName(nameEdit.getText().toString());
			SettingsManager.fillFields(activity.backupContact);
			if (ContactActivity.actionType == 0) {
				// A new contact created while the default group is current only gets group flag 1.
				// Otherwise a positive groupId is looked up, and the group's local index becomes
				// the group order.
				if (activity.dataManager.getCurrentGroupId() == activity.dataManager.getDefaultGroupId()) {
					activity.backupContact.setGroupFlag(1);
				} else {
					if (groupId > 0) {
						ContactDao contactDao = new ContactDao(activity.context);
						SortOrderEntry orderEntry = contactDao.getGroupBySysId(groupId);
						if (ThemeHelper.isNotEmpty(orderEntry)) {
							int orderType = orderEntry.getLocalIndex();
							activity.backupContact.setGroup(orderEntry);
							activity.backupContact.addGroupId(groupId);
							activity.backupContact.setGroupOrder(orderType);
						}
						contactDao.close();
					}
				}
			} else if (ContactActivity.actionType == 1) {
				// Edits use the group's remote index as the group order, instead of the local
				// index.
				if (groupId > 0) {
					ContactDao contactDao = new ContactDao(activity.context);
					SortOrderEntry orderEntry = contactDao.getGroupBySysId(groupId);
					if (ThemeHelper.isNotEmpty(orderEntry)) {
						int orderType = orderEntry.getRemoteIndex();
						activity.backupContact.setGroup(orderEntry);
						activity.backupContact.addGroupId(groupId);
						activity.backupContact.setGroupOrder(orderType);
					}
					contactDao.close();
				}
			}
			if (ThemeHelper.isNotEmpty(activity.avatarBitmap)) {
				// When an avatar bitmap is present, it is converted by bitmapToPng before being
				// stored.
				activity.backupContact.setPhoto(activity.bitmapToPng(activity.avatarBitmap));
			}
			// 根据同步方式决定是否询问同步
			if (GmipConfig.umpClient != null) {
				// Sync mode is compared with SyncMode ordinals. atTime asks the user, auto saves
				// with sync, and any other mode saves without sync.
				SyncSettings settings = MainTabActivity.getInstance().getAppState().getSyncSettings();
				if (settings.getSyncMode() == SyncMode.atTime.ordinal()) {
					new AlertDialog.Builder(activity.context).setTitle(R.string.contact_updated).setMessage(R.string.contact_synchronize)
							.setPositiveButton(android.R.string.ok, new SaveWithSyncListener(this))
							.setNegativeButton(R.string.later, new SaveWithoutSyncListener(this)).show();
				} else if (settings.getSyncMode() == SyncMode.auto.ordinal()) {
					activity.saveContact(true);
				} else {
					activity.saveContact(false);
				}
			} else {
				// Without a umpClient, no sync is requested.
				activity.saveContact(false);
			}
		}
	}
}
