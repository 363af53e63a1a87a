/*
 * Collects group replies and lets a caller block until they arrive. getGroupInfo and addGroup send
 * over GmipConfig.loginServer through GroupInfoCallback and GroupOpCallback, which call back into
 * mergeContacts, syncContact and the counting methods. waitForResult waits for the group-info
 * merge. waitForCompletion waits until done plus failed counts reach the expected count. Both poll
 * every 100 ms and give up after 200 polls, about 20 seconds.
 */
package com.tordavio.android.service.account;

import com.tordavio.android.activity.ContactsListActivity;
import com.tordavio.android.contact.model.SortOrderEntry;
import com.tordavio.android.contacts.ContactManager;
import com.tordavio.android.gmip.GmipConfig;
import com.tordavio.android.gmip.data.pcp.Profile;
import com.tordavio.android.gmip.handler.GroupHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class is responsible for the group synchronization.
 *
 */
public class GroupContactSync {

	/**
	 * Number of group operations whose replies waitForCompletion waits for; set it before waiting.
	 */
	private int expectedCount;

	/**
	 * volatile so a thread polling in waitForCompletion reads counts changed by callback threads.
	 */
	private volatile int doneCount = 0;

	private volatile int failedCount = 0;

	private boolean fullSync = false;

	private List contacts;

	/**
	 * -1 while pending, 1 after mergeContacts, 0 after setFailed; waitForResult polls it.
	 */
	private volatile int syncResult = -1;

	public void recordFailure() {
		failedCount++;
	}

	public void setExpectedCount(int expectedCount) {
		this.expectedCount = expectedCount;
	}

	/**
	 * Renames local group curId to newId; the outcome moves exactly one of the two counters.
	 */
	public void syncContact(int curId, int newId) {

		if (ContactManager.getInstance(null).renameGroup(curId, newId)) {
			doneCount++;
		} else {
			failedCount++;
		}
	}

	/**
	 * get group info
	 * @param plaintext
	 */
	public void getGroupInfo(String plaintext) {
		GroupHandler client = new GroupInfoCallback(this, GmipConfig.loginServer);
		GmipConfig.connection = client;
		// A nonzero relogin result sends nothing, so waitForResult later returns false after its
		// 20-second limit.
		if (0 == client.awaitReloginResult()) {
			client.requestGroupInfo(plaintext);
		}
	}

	public void addGroup(String pwd, SortOrderEntry sortOrderRec) {
		GroupHandler client = new GroupOpCallback(this, GmipConfig.loginServer);
		GmipConfig.connection = client;
		if (0 == client.awaitReloginResult()) {
			client.sendGroupOp(pwd, sortOrderRec);
		}
	}

	public void mergeContacts(List groups) {

		ContactManager manager = ContactManager.getInstance(null);

		// Full sync builds a fresh list for getContacts and saves nothing; the incremental branch
		// writes straight to ContactManager.
		if (this.fullSync) {

			this.contacts = new ArrayList();

			if (groups != null) {

				int size = groups.size();

				if (size > 0) {

					for (int i = 0; i < size; i++) {

						// Rank-0 groups are skipped, but i still advances, so weights follow reply
						// positions. If the entry at 0 is skipped, the entry at 1 gets weight
						// (1+2)%6 = 3.
						if (((Profile) groups.get(i)).getRank() == 0) {
							continue;
						}

						SortOrderEntry entry = manager.groupFromSource((Profile) groups.get(i));

						entry.setWeight((i + 2) % 6);

						this.contacts.add(entry);
					}
				}
			}

			this.syncResult = 1;

		} else {

			// Local groups are keyed by group id. A reply group whose rank matches a key updates
			// that record, and new nonzero-rank groups are saved.
			List localList = manager.getGroups();

			Map localMap = new HashMap();

			if (localList != null) {

				Iterator it = localList.iterator();

				while (it.hasNext()) {

					SortOrderEntry entry = (SortOrderEntry) it.next();

					localMap.put(entry.getGroupId(), entry);
				}
			}

			// A null or empty reply leaves every local group untouched, and the result is still
			// set to 1.
			if (groups != null && groups.size() > 0) {

				ContactsListActivity.groupsUpToDate = false;
				int l = 2;

				Iterator it = groups.iterator();

				while (it.hasNext()) {

					Profile defGroup = (Profile) it.next();

					SortOrderEntry localRec = (SortOrderEntry) localMap.get(defGroup.getRank());

					if (localRec != null) {

						localRec.copyFrom(defGroup);

						localRec.setSortIndex(-1);

						manager.hasGroupRecord(localRec);

						// Removing matched entries leaves in localMap only local groups absent
						// from the reply, which the deletion pass below removes.
						localMap.remove(Integer.valueOf(localRec.getGroupId()));

						continue;
					}

					int rank = defGroup.getRank();

					if (rank == 0) {
						continue;
					}

					SortOrderEntry d = manager.groupFromSource(defGroup);

					// New groups take weights 2, 3, 4, 5, 0, 1 and so on, counting only created
					// groups, whereas full sync counts every reply position.
					d.setWeight(l % 6);
					l++;

					d.setOrder(manager.saveGroup(d));

					if (localList != null) {
						localList.add(d);
					}
				}

				// Local groups left unmatched are deleted, except the built-in ones
				if (localMap.size() > 0) {

					Iterator keys = localMap.keySet().iterator();

					while (keys.hasNext()) {

						Object objKey = keys.next();

						SortOrderEntry sortOrderEntry = (SortOrderEntry) localMap.get(objKey);

						int order = sortOrderEntry.getOrder();

						// The all and favourite groups are kept even when the server no longer
						// lists them.
						if (order != manager.getAllGroupId() && order != manager.getFavoriteGroupId()) {

							manager.deleteGroup(sortOrderEntry, false);
						}
					}
				}
			}

			localMap.clear();

			this.syncResult = 1;
		}
	}

	public void setFullSync(boolean fullSync) {
		this.fullSync = fullSync;
	}

	/**
	 * The local doneCount shadows the field and counts polls; an interrupted sleep skips the
	 * increment, so it does not count toward the limit. This returns true only when every expected
	 * operation succeeded. Expected 3 with 2 done and 1 failed returns false, and an expected
	 * count of 0 returns true at once.
	 */
	public boolean waitForCompletion() {

		int doneCount = 0;

		while (this.doneCount + this.failedCount < this.expectedCount) {

			try {

				Thread.sleep(100);

				doneCount++;

				if (doneCount * 100 >= 20000) {

					return false;
				}

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		return this.doneCount == this.expectedCount;
	}

	public void onGroupDeleted(int groupIndex) {

		ContactManager.getInstance(null).deleteRecordById(groupIndex);

		this.doneCount++;
	}

	/**
	 * Returns false after 200 polls when neither mergeContacts nor setFailed ran, and false as
	 * well when setFailed set 0.
	 */
	public boolean waitForResult() {

		int count = 0;

		while (this.syncResult == -1) {
			try {

				Thread.sleep(100);

				++count;

				if (count * 100 >= 20000) {

					return false;
				}

			} catch (InterruptedException localInterruptedException) {
				localInterruptedException.printStackTrace();
			}
		}

		return this.syncResult == 1;
	}

	/**
	 * Calls updateMemberGroup with -1 for the modified group and counts it as done.
	 */
	public void onGroupModified(int groupId) {

		ContactManager.getInstance(null).updateMemberGroup(groupId, -1);

		this.doneCount = (1 + this.doneCount);
	}

	public List getContacts() {
		return this.contacts;
	}

	public void onDeleteFailed() {
		this.failedCount = (1 + this.failedCount);
	}

	public void onModifyFailed() {
		this.failedCount = (1 + this.failedCount);
	}

	public void setFailed() {
		this.syncResult = 0;
	}
}
