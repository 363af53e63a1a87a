package com.tordavio.android.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tordavio.android.R;
import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.contact.model.SortOrderEntry;
import com.tordavio.android.contact.model.SyncSnapshot;
import com.tordavio.android.contacts.ContactManager;
import com.tordavio.android.gmip.GmipConfig;
import com.tordavio.android.gmip.converter.UserInfoConverter;
import com.tordavio.android.gmip.data.ump.ContactDetail;
import com.tordavio.android.gmip.data.ump.SoftwareUpdate;
import com.tordavio.android.gmip.handler.GenericHandler;
import com.tordavio.android.service.account.ContactSyncController;
import com.tordavio.android.service.account.GroupContactSync;
import com.tordavio.android.service.contact.ContactDao;
import com.tordavio.android.service.contact.GroupDao;
import com.tordavio.android.service.contact.PropertyDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Phonebook backup and restore. A backup sends the local contact changes (impflag 2 new, 1
 * changed, 3 deleted) as synchroniseContact packets and the pending group operations, then marks
 * everything synced with the cloud ids the server returns, one per change in the order sent. A
 * restore asks for every server contact (modify time "0", no changes) and replaces the local
 * contacts and groups. Progress and results go to the handler as the codes SyncHandler knows.
 */
public class PhonebookSync {
	/** Change types, sent as SoftwareUpdate "an". */
	static final int ADD = 1;
	static final int MODIFY = 2;
	static final int DELETE = 3;

	Context context;
	Handler handler;
	List changes = new ArrayList();
	List types = new ArrayList();
	List results = new ArrayList();
	List groups;
	long syncTime = -1;

	public PhonebookSync(Context context) {
		this.context = context;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	void post(int what, String key, String text, int add, int modify, int delete) {
		Message msg = handler.obtainMessage();
		msg.what = what;
		Bundle b = new Bundle();
		b.putString(key, text);
		b.putInt("add", add);
		b.putInt("modify", modify);
		b.putInt("delete", delete);
		msg.setData(b);
		handler.sendMessage(msg);
	}

	void post(int what) {
		post(what, "sync", null, 0, 0, 0);
	}

	/** Counts the local changes and asks for confirmation (769). */
	public void startBackup() {
		new Thread() {
			@Override
			public void run() {
				post(1024, "sync", context.getString(R.string.frame_sync_processbar_sync_local_data), 0, 0, 0);
				ContactDao dao = new ContactDao(context);
				int add = collect(dao, 2, ADD);
				int modify = collect(dao, 1, MODIFY);
				int delete = collect(dao, 3, DELETE);
				dao.close();
				post(769, "sync", context.getString(R.string.sync_backup_confirm, add, modify, delete),
						add, modify, delete);
			}
		}.start();
	}

	/** Adds the contacts with the given impflag; a changed contact never uploaded is an add. */
	int collect(ContactDao dao, int flag, int type) {
		List list = dao.loadContactsByImpFlag(flag);
		int n = 0;
		if (list != null) {
			for (Object o : list) {
				Contact c = (Contact) o;
				if (c.getSortIndex() != 0 || (type == DELETE && c.getCloudId() == -1)) {
					continue;
				}
				changes.add(c);
				types.add(Integer.valueOf(type == MODIFY && c.getCloudId() == -1 ? ADD : type));
				n++;
			}
		}
		return n;
	}

	/** Sends the changes and the group operations, then marks them synced (291, or 292). */
	public void upload() {
		post(770, "sync", String.valueOf(Math.max(1, changes.size())), 0, 0, 0);
		List updates = new ArrayList();
		for (int i = 0; i < changes.size(); i++) {
			int type = ((Integer) types.get(i)).intValue();
			ContactDetail detail = UserInfoConverter.fromInfo((Contact) changes.get(i));
			SoftwareUpdate update = new SoftwareUpdate();
			update.setAppId(type);
			if (type != ADD) {
				update.setOldVersion(detail);
			}
			if (type != DELETE) {
				update.setNewVersion(detail);
			}
			updates.add(update);
		}
		PropertyDao props = new PropertyDao(context);
		Object last = props.getProperty("sync_modify_time");
		props.close();
		boolean ok = send(last == null ? "0" : last.toString(), updates)
				&& results.size() >= changes.size() && uploadGroups();
		if (ok) {
			ContactDao dao = new ContactDao(context);
			for (int i = 0; i < changes.size(); i++) {
				Contact c = (Contact) changes.get(i);
				if (((Integer) types.get(i)).intValue() != DELETE) {
					ContactDetail nw = ((SoftwareUpdate) results.get(i)).getNewVersion();
					if (nw != null && nw.getUserId() != null) {
						c.setUserId(nw.getUserId());
					}
					dao.removeListener(c);
				}
			}
			dao.purgeDeleted();
			dao.close();
			props = new PropertyDao(context);
			props.setProperty("sync_modify_time", String.valueOf(syncTime));
			props.close();
		}
		GmipConfig.disconnect();
		post(ok ? 291 : 292);
	}

	/** Sends the pending group operations (status 0 add, 1 delete, 2 change). */
	boolean uploadGroups() {
		GroupDao dao = new GroupDao(context);
		List pending = dao.findDeleted();
		dao.close();
		ContactManager manager = ContactManager.getInstance(context);
		List ops = new ArrayList();
		if (pending != null) {
			for (Object o : pending) {
				SortOrderEntry g = (SortOrderEntry) o;
				if (g.getSortIndex() >= 0 && g.getSortIndex() <= 2 && g.getOrder() != manager.getAllGroupId()
						&& g.getOrder() != manager.getFavoriteGroupId()) {
					ops.add(g);
				}
			}
		}
		if (ops.isEmpty()) {
			return true;
		}
		GroupContactSync sync = new GroupContactSync();
		sync.setExpectedCount(ops.size());
		for (Object o : ops) {
			sync.addGroup(GmipConfig.username, (SortOrderEntry) o);
		}
		return sync.waitForCompletion();
	}

	/** Sends one synchroniseContact exchange on the IMS connection and waits for its last reply. */
	boolean send(String modifyTime, List updates) {
		GenericHandler ims = new GenericHandler(GmipConfig.loginServer);
		GmipConfig.connection = ims;
		if (ims.awaitReloginResult() != 0) {
			return false;
		}
		final CountDownLatch done = new CountDownLatch(1);
		final boolean[] ok = new boolean[1];
		results = new ArrayList();
		SyncSnapshot snapshot = new SyncSnapshot();
		snapshot.setChanges(new ArrayList(updates));
		snapshot.setChangeCount(updates.size());
		new ContactSyncController(context) {
			@Override
			public void onContactsLoaded(List contacts) {
				if (contacts != null) {
					results.addAll(contacts);
				}
				post(771, "sync", String.valueOf(results.size()), 0, 0, 0);
			}

			@Override
			public void onTimeUpdate(int offset, long time) {
				syncTime = time;
				ok[0] = true;
				done.countDown();
			}

			@Override
			public void onCountReady(int count) {
				done.countDown();
			}
		}.syncContactList(modifyTime, snapshot, GmipConfig.loginServer);
		try {
			done.await(60, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
		}
		return ok[0];
	}

	/** Fetches the server's contacts and asks for confirmation (784); none gives 293. */
	public void startRestore(List groups) {
		this.groups = groups;
		new Thread() {
			@Override
			public void run() {
				if (!send("0", new ArrayList())) {
					GmipConfig.disconnect();
					post(292);
				} else if (results.isEmpty()) {
					GmipConfig.disconnect();
					post(293);
				} else {
					post(784, "restore", context.getString(R.string.sync_restore_confirm, results.size()),
							results.size(), 0, 0);
				}
			}
		}.start();
	}

	/** Replaces the local contacts and groups with the fetched ones (291). */
	public void cleanAndRestore() {
		new Thread() {
			@Override
			public void run() {
				ContactManager manager = ContactManager.getInstance(context);
				manager.clearAllTables();
				manager.resetStore();
				if (groups != null) {
					for (Object o : groups) {
						manager.saveGroup((SortOrderEntry) o);
					}
				}
				for (Object o : results) {
					ContactDetail detail = ((SoftwareUpdate) o).getNewVersion();
					if (detail != null) {
						Contact c = UserInfoConverter.toInfo(detail);
						c.setRevision(0);
						manager.upsertContact(c);
					}
				}
				GmipConfig.disconnect();
				post(291);
			}
		}.start();
	}
}
