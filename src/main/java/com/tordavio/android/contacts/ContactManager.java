/*
 * Keeps an in-memory cache of contacts and groups and writes changes through to two stores: the
 * DAO classes (ContactDao, GroupDao, PropertyDao) and the helpers ContactGroupManager,
 * ContactReader and ContactDataManager. A single instance, held by a soft reference and built with
 * the application context, registers a content observer on the platform contacts URI and queues
 * background loads on a Dispatcher keyed by LoadType. The master list lives in contacts, and
 * contactsByGroup maps a group id to its member list, which is built from the master list on first
 * use. The first two entries of groups are read as the "all" group and the favorites group. Most
 * mutating methods patch the cached lists and each group's member count (rank2) in place, so
 * contacts and groups must already be loaded before they are called.
 */
package com.tordavio.android.contacts;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;

import com.tordavio.android.activity.ContactActivity;
import com.tordavio.android.application.SettingsManager;
import com.tordavio.android.contact.model.IndexRange;
import com.tordavio.android.contact.model.PhoneEntry;
import com.tordavio.android.gmip.data.pcp.Profile;
import com.tordavio.android.service.contact.ContactDao;
import com.tordavio.android.service.contact.GroupDao;
import com.tordavio.android.service.contact.PropertyDao;
import com.tordavio.android.service.support.ContactGroupManager;
import com.tordavio.android.service.support.ContactReader;
import com.tordavio.android.util.ContactHelper;
import com.tordavio.android.util.ItemComparator;
import com.tordavio.android.util.ThemeHelper;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * A group's member count sits in its rank2 field and is adjusted by hand next to the cached lists,
 * so a change to one of them usually needs the matching change to the other.
 */
public class ContactManager {

	/**
	 * Integer load codes for callers. LOAD_USER is 4 and LOAD_SYNC is 5, so the declaration order
	 * differs from the numeric order.
	 */
	public static final int LOAD_GROUPS = 0;

	public static final int LOAD_ALL_CONTACTS = 1;

	public static final int LOAD_PAGED_CONTACTS = 2;

	public static final int LOAD_GROUP_MEMBERS = 3;

	public static final int LOAD_SYNC = 5;

	public static final int LOAD_USER = 4;

	public static final int LOAD_CONTACT_INDEX = 6;

	/**
	 * Same value as the starting floor in nextLocalGroupId, so locally created groups get base
	 * values below -100.
	 */
	public static final int LOCAL_GROUP_BASE = -100;

	/**
	 * A soft reference lets the runtime drop the manager under memory pressure. getInstance then
	 * builds a new one.
	 */
	private static SoftReference instance = null;

	/**
	 * Callbacks from addChangeListener, held strongly. Null until the first add.
	 */
	public List changeListeners;

	/**
	 * Selected group. loadGroups sets it to allGroupId, and deleteGroup resets it there when the
	 * current group is deleted.
	 */
	private int currentGroupId;

	/**
	 * Order id of groups.get(0), set in loadGroups. getContactsOfGroup maps this id to the master
	 * list itself.
	 */
	private int allGroupId;

	/**
	 * Order id of groups.get(1). buildGroupContacts filters this group by the favorite flag
	 * instead of by group ids.
	 */
	private int favoriteGroupId;

	/**
	 * Master contact list. It is null until a load fills it, and loadIfNeeded treats null as "not
	 * loaded". The "all" entry in contactsByGroup may hold this same list object.
	 */
	List contacts;

	/**
	 * Null until getGroups loads it. clearCaches and resetStore set it back to null so the next
	 * getGroups resyncs.
	 */
	private List groups;

	/**
	 * Weak references to LoadListener, so registering does not keep a listener alive.
	 */
	private List loadListeners;

	long lastUpdateTime = 0;

	boolean needsReload = false;

	Context context;

	/**
	 * Queue for load tasks. dispatchTask posts each task with its LoadType ordinal.
	 */
	private com.tordavio.android.handler.Dispatcher loadDispatcher;

	/**
	 * Group id to cached member list. getContactsOfGroup hands out these live lists, so edits by
	 * callers change the cache directly.
	 */
	private HashMap contactsByGroup;

	/**
	 * Registered once, in the constructor.
	 */
	private LoaderObserver contactObserver;

	/**
	 * The manager is built with the application context, so it holds no Activity. The first call
	 * creates it, and later calls return the same object while the soft reference still holds it.
	 * Once the runtime clears the reference, the next call constructs a fresh manager with empty
	 * caches.
	 */
	public static ContactManager getInstance(Context context) {
		if ((instance == null) || (instance.get() == null)) {
			ContactManager manager = new ContactManager(context
					.getApplicationContext());
			instance = new SoftReference(manager);
		}
		return (ContactManager) instance.get();
	}

	/**
	 * Creates the dispatcher and an empty group map. contacts and groups stay null until a load or
	 * getGroups fills them.
	 */
	private ContactManager(Context context) {
		this.context = context;
		this.loadDispatcher = new com.tordavio.android.handler.Dispatcher();
		this.contactsByGroup = new HashMap();
		// Bound to the main Looper, so the first construction may happen on any thread.
		this.contactObserver = new LoaderObserver(this, new Handler(Looper.getMainLooper()));
		// notifyForDescendants is true, so a change to any contact row under the Contacts URI
		// reaches the observer.
		this.context.getContentResolver().registerContentObserver(
				ContactsContract.Contacts.CONTENT_URI, true,
				this.contactObserver);
	}

	/**
	 * The ordinal of the load type is passed along as the dispatcher key for the task.
	 */
	void dispatchTask(com.tordavio.android.handler.Task task,
								 LoadType loadType) {
		this.loadDispatcher.post(task, loadType.ordinal());
	}

	/**
	 * Replaces any entry with the same id, then re-sorts. If contact 7 already sits at index 2,
	 * that entry is removed, the new object is appended, and the list is sorted again.
	 * getContactsOfGroup may build and cache the list first.
	 */
	private void addToGroupList(com.tordavio.android.contact.model.Contact contact,
								int groupId) {
		List contacts = getContactsOfGroup(groupId);
		int idx = ContactHelper.findIndexById(contact.getRevision(),
				contacts);
		if (idx != -1) {
			contacts.remove(idx);
		}
		contacts.add(contact);
		Collections.sort(contacts, new ItemComparator());
	}

	/**
	 * The two name and index load types get a ContactsLoadTask, and group contacts get a
	 * PostLoadTask. Any other type yields null.
	 */
	private com.tordavio.android.handler.Task createLoadTask(LoadType loadType) {
		switch (loadType) {
			case LOAD_CONTACTS_MAME:
			case LOAD_CONTACTS_INDEX:
				return new ContactsLoadTask(this, loadType);
			case LOAD_GROUP_CONTACTS:
				return new PostLoadTask(this, loadType);
		}
		return null;
	}

	/**
	 * The manager's monitor is held only while the task is queued. The load itself runs later on
	 * the dispatcher.
	 */
	private void loadLocked(LoadType loadType) {
		synchronized (ContactManager.this) {
			startLoad(loadType);
		}
	}

	// Prefers the first "mobile" number, otherwise the first number.
	private void fillPhoneNumber(com.tordavio.android.contact.model.Contact contact) {
		// A null or empty phone list leaves the primary phone as it was. For [home 111, mobile
		// 222] the loop stops at 222. For [home 111, work 333] the iterator runs out and 111, the
		// first entry, is used.
		List phoneList = contact.getPhones();
		if ((phoneList != null) && (phoneList.size() > 0)) {
			Iterator localIterator = phoneList.iterator();
			PhoneEntry phone;
			do {
				if (!localIterator.hasNext()) {
					contact.setPrimaryPhone(((PhoneEntry) phoneList.get(0))
							.getNumber());
					return;
				}
				phone = (PhoneEntry) localIterator.next();
			} while (!"mobile".equals(phone.getTypeName()));
			contact.setPrimaryPhone(phone.getNumber());
		}
	}

	/**
	 * Linear scan comparing revision ids. Returns -1 when the list is null, empty, or has no
	 * match. upsertContact uses this to replace an edited contact in place.
	 */
	private int indexOfContact(com.tordavio.android.contact.model.Contact contact) {
		if ((this.contacts == null) || (this.contacts.size() == 0)) {
			return -1;
		}
		for (int i = 0; i < this.contacts.size(); i++) {
			if (((com.tordavio.android.contact.model.Contact) this.contacts.get(i)).getRevision() != contact
					.getRevision()) {
				continue;
			}
			return i;
		}
		return -1;
	}

	/**
	 * refreshGroups runs first and recounts the groups. The method returns early when there are no
	 * groups, no contacts, or no favorite ids in the DAO. The favorites count is set to the number
	 * of ids returned, while setFavoriteList keeps only the ids found in the master list.
	 */
	final void importDeviceContacts() {
		if (ThemeHelper.isEmpty2(refreshGroups())) {
			return;
		}
		if (ThemeHelper.isEmpty2(this.contacts)) {
			return;
		}
		ContactDao db = new ContactDao(this.context);
		List favorites = db.getFavoriteAbIds();
		// The DAO is closed once the id list is in hand, and only the list is used afterwards.
		db.close();
		if (!ThemeHelper.isNotEmpty(favorites)) {
			return;
		}
		getGroupById(this.favoriteGroupId).setRank2(favorites.size());
		setFavoriteList(favorites);
	}

	/**
	 * syncGroups must return at least two entries: index 0 is read as "all" and index 1 as
	 * favorites. Both caches are built at once. The "all" entry becomes the master list itself, or
	 * a new empty list while contacts is empty.
	 */
	private void loadGroups() {
		ContactGroupManager manager = new ContactGroupManager(this.context);
		this.groups = manager.syncGroups();
		this.allGroupId = ((com.tordavio.android.contact.model.SortOrderEntry) this.groups.get(0)).getOrder();
		this.favoriteGroupId = ((com.tordavio.android.contact.model.SortOrderEntry) this.groups
				.get(1)).getOrder();
		this.currentGroupId = this.allGroupId;
		buildGroupContacts(this.allGroupId);
		buildGroupContacts(this.favoriteGroupId);
	}

	/**
	 * Matches on getBaseIndex, unlike getGroupById, which matches the order id. renameGroup relies
	 * on this lookup.
	 */
	private com.tordavio.android.contact.model.SortOrderEntry findGroupById(int groupId) {
		List groups = getGroups();
		if ((groups != null) && (groups.size() > 0)) {
			Iterator localIterator = groups.iterator();
			do {
				if (!localIterator.hasNext()) {
					break;
				}
				com.tordavio.android.contact.model.SortOrderEntry group = (com.tordavio.android.contact.model.SortOrderEntry) localIterator
						.next();
				if (group.getBaseIndex() != groupId) {
					continue;
				}
				return group;
			} while (true);
		}
		return null;
	}

	/**
	 * Drops every cached member list. Each list is rebuilt on its next getContactsOfGroup call.
	 */
	private void clearCache() {
		if (this.contactsByGroup != null) {
			this.contactsByGroup.clear();
		}
	}

	/**
	 * Returns groups untouched when contacts is null. Otherwise getGroups guarantees the list
	 * before the index access. The "all" entry is filled only if absent, its count is set to the
	 * contact total, and each group from index 2 on is recounted through countMembers. The
	 * favorites count is not recomputed here.
	 */
	private synchronized List refreshGroups() {
		List contacts = getContacts();
		ContactGroupManager contactGroupManager = new ContactGroupManager(
				this.context);
		int len;
		if (contacts != null) {
			getGroups();
			if (this.contactsByGroup.get(Integer.valueOf(this.allGroupId)) == null) {
				this.contactsByGroup.put(this.allGroupId, contacts);
			}
			if (((com.tordavio.android.contact.model.SortOrderEntry) this.groups.get(0)).getOrder() == this.allGroupId) {
				((com.tordavio.android.contact.model.SortOrderEntry) this.groups.get(0)).setRank2(contacts.size());
			}
			if (this.groups.size() > 2) {
				for (len = 2; len < this.groups.size(); len++) {
					int groupCount = contactGroupManager
							.countMembers(((com.tordavio.android.contact.model.SortOrderEntry) this.groups
									.get(len)).getOrder());
					((com.tordavio.android.contact.model.SortOrderEntry) this.groups.get(len))
							.setRank2(groupCount);
				}
			}
		}
		return this.groups;
	}

	/**
	 * There are three cases. The "all" id shares the master list, favorites keeps contacts whose
	 * flag is 1, and any other id keeps contacts whose group ids include it. A contact that lists
	 * the same id twice is added twice. The result is cached under the id, and an empty master
	 * list caches an empty list.
	 */
	private List buildGroupContacts(int groupId) {
		List contacts = new ArrayList();
		List target = this.contacts;
		List filtered;
		if (ThemeHelper.isNotEmpty(target)) {
			if (groupId != this.allGroupId) {
				if (groupId == this.favoriteGroupId) {
					for (com.tordavio.android.contact.model.Contact contact : (List<com.tordavio.android.contact.model.Contact>) target) {
						if (contact.getFavorite() == 1) {
							contacts.add(contact);
						}
					}
				} else {
					for (com.tordavio.android.contact.model.Contact contact : (List<com.tordavio.android.contact.model.Contact>) target) {
						List groupIds = contact.getGroupIds2();
						if (ThemeHelper.isNotEmpty(groupIds)) {
							for (int i = 0; i < groupIds.size(); i++) {
								if (((Integer) groupIds.get(i)).intValue() == groupId) {
									contacts.add(contact);
								}
							}
						}
					}
				}
				filtered = contacts;
			} else {
				filtered = target;
			}
		} else {
			filtered = contacts;
		}
		this.contactsByGroup.put(Integer.valueOf(groupId), filtered);
		return filtered;
	}

	/**
	 * Takes the smallest base value, with a floor of -100, and subtracts one. Base values 5, -101
	 * and -103 give -104. If no group is below -100, the result is -101.
	 */
	private int nextLocalGroupId() {
		int smallestId = -100;
		if (this.groups != null) {
			for (com.tordavio.android.contact.model.SortOrderEntry group : (List<com.tordavio.android.contact.model.SortOrderEntry>) this.groups) {
				if (group.getBaseValue() < smallestId) {
					smallestId = group.getBaseValue();
				}
			}
		}
		return smallestId - 1;
	}

	/**
	 * Removes only the first match, and only from the master list. Group lists and counts stay as
	 * they are.
	 */
	private void removeContactById(int contactId) {
		for (int i = 0; i < this.contacts.size(); i++) {
			com.tordavio.android.contact.model.Contact contact = (com.tordavio.android.contact.model.Contact) this.contacts.get(i);
			if (contact.getRevision() != contactId) {
				continue;
			}
			this.contacts.remove(i);
			break;
		}
	}

	/**
	 * Writes to ContactGroupManager first, and a new id of 0 or less stops there with -1.
	 * Otherwise the group's order is set to the new id before the GroupDao insert. A failed insert
	 * also returns -1, but the group keeps the new order.
	 */
	public int saveGroup(com.tordavio.android.contact.model.SortOrderEntry group) {
		int groupId = -1;
		ContactGroupManager manager = new ContactGroupManager(this.context);
		int newId = manager.saveGroup(group);
		if (newId > 0) {
			GroupDao dao = new GroupDao(this.context);
			group.setOrder(newId);
			if (dao.insertGroup(group) > 0) {
				groupId = newId;
			}
			dao.close();
		}
		return groupId;
	}

	/**
	 * The new group gets a base value from nextLocalGroupId, sort index 0, and the color as its
	 * weight. Only after a successful save are the memberships stored, the group appended, the
	 * imported flags set and the cached list filled.
	 */
	public int createGroup(String title, int color,
						   int[] contactIds) {
		com.tordavio.android.contact.model.SortOrderEntry group = new com.tordavio.android.contact.model.SortOrderEntry();
		group.setName(title);
		group.setBaseIndex(nextLocalGroupId());
		group.setSortIndex(0);
		group.setWeight(color);
		int groupId = saveGroup(group);
		if (groupId != -1) {
			addContactsToGroup(groupId, contactIds);
			group.setOrder(groupId);
			// groups must already be loaded. The group is appended at the end, so indices 0 and 1
			// stay "all" and favorites.
			this.groups.add(group);
			updateMembershipFlags(contactIds, 1);
			attachContactsToGroup(contactIds, group);
		}
		return groupId;
	}

	/**
	 * Builds an unsaved group from the profile's rank and nickname, with sort index -1 and
	 * unpinned. No order id is assigned.
	 */
	public com.tordavio.android.contact.model.SortOrderEntry groupFromSource(Profile profile) {
		com.tordavio.android.contact.model.SortOrderEntry group = new com.tordavio.android.contact.model.SortOrderEntry();
		group.setBaseIndex(profile.getRank());
		group.setName(profile.getNickname());
		group.setSortIndex(-1);
		group.setPinned(false);
		return group;
	}

	/**
	 * Queues a PostLoadTask through the same lock-then-dispatch path as loadLocked.
	 */
	public void loadGroupContacts() {
		synchronized (ContactManager.this) {
			startLoad(LoadType.LOAD_GROUP_CONTACTS);
		}
	}

	/**
	 * Each IndexRange carries the pair, with the contact id as length and the group id as end
	 * index. The GroupDao insert runs only when the manager accepts the membership. Cached lists
	 * and counts are untouched; createGroup follows this with attachContactsToGroup.
	 */
	public void addContactsToGroup(int groupId, int[] contactIds) {
		ContactGroupManager manager = new ContactGroupManager(this.context);
		GroupDao dao = new GroupDao(this.context);
		for (int i = 0; i < contactIds.length; i++) {
			IndexRange range = new IndexRange(
					new com.tordavio.android.contact.model.SortOrderEntry());
			range.setLength(contactIds[i]);
			range.setEndIndex(groupId);
			if (manager.addMembership(range)) {
				dao.insertMembership(range);
			}
		}
		dao.close();
	}

	/**
	 * For the favorites group, the flag is cleared and toggleFavorite removes the contact, lowers
	 * the count and saves the flag. For any other group, the contact leaves the cached list, the
	 * count drops, the sync state becomes -1 and the record is saved. Nothing happens when the
	 * contact is not in the cached list.
	 */
	public void removeContactFromGroup(com.tordavio.android.contact.model.Contact contact, int groupId) {
		com.tordavio.android.contact.model.SortOrderEntry playFromGroup = getGroupById(groupId);
		List contacts = getContactsOfGroup(groupId);
		int idx = ContactHelper.findIndexById(contact.getRevision(), contacts);
		if (idx != -1) {
			com.tordavio.android.contact.model.Contact savedContact = (com.tordavio.android.contact.model.Contact) contacts.get(idx);
			if (getFavoriteGroupId() == groupId) {
				savedContact.setFavorite(0);
				toggleFavorite(savedContact);
			} else {
				contacts.remove(idx);
				playFromGroup.setRank2(playFromGroup.getRank2() - 1);
				savedContact.setSyncState(-1);
				saveContactRecord(savedContact);
			}
		}
	}

	/**
	 * Synchronized on the manager. The caller owns the DAO and must close it.
	 */
	public synchronized void writeContact(com.tordavio.android.contact.model.Contact contact,
			ContactDao db) {
		db.saveContact(contact);
	}

	/**
	 * The GroupDao cleanup runs only if both manager deletes succeed, but the cache is updated
	 * either way. The group is removed from groups, and its id is stripped from each member's id
	 * list. Its cache entry is dropped, and members are flagged 1. If it was the current group,
	 * the selection falls back to "all".
	 */
	public void deleteGroup(com.tordavio.android.contact.model.SortOrderEntry group,
			boolean flag) {
		int groupId = group.getOrder();
		GroupDao dbGroupDao = new GroupDao(this.context);
		ContactGroupManager manager = new ContactGroupManager(this.context);
		if ((manager.deleteGroup(groupId))
				&& (manager.deleteMembershipsByGroup(groupId))) {
			dbGroupDao.deleteMembershipsByGroup(groupId);
			dbGroupDao.setGroupStatus(groupId, flag);
		}
		dbGroupDao.close();

		this.groups.remove(group);
		// The group has already left groups, but getContactsOfGroup can still use the cached list
		// or rebuild one from the contacts' group ids.
		List contacts = getContactsOfGroup(group.getOrder());
		int len = contacts.size();
		if (len > 0) {
			int[] ids = new int[len];
			for (int i = 0; i < len; i++) {
				List groupIds = ((com.tordavio.android.contact.model.Contact) contacts.get(i)).getGroupIds2();
				for (int x = 0; x < groupIds.size(); x++) {
					if (((Integer) groupIds.get(x)).intValue() != group.getOrder()) {
						continue;
					}
					groupIds.remove(x);
				}
				ids[i] = ((com.tordavio.android.contact.model.Contact) contacts.get(i)).getRevision();
			}
			this.contactsByGroup.remove(Integer.valueOf(group.getOrder()));
			updateMembershipFlags(ids, 1);
		}
		if (group.getOrder() == getCurrentGroupId()) {
			setCurrentGroupId(this.allGroupId);
		}
	}

	/**
	 * No duplicate check, and listeners are kept strongly until removeChangeListener.
	 */
	public void addChangeListener(com.tordavio.android.contacts.LoadCallback callback) {
		if (this.changeListeners == null) {
			this.changeListeners = new ArrayList();
		}
		this.changeListeners.add(callback);
	}

	/**
	 * Skips a listener whose referent is already registered, comparing by identity, so each
	 * listener appears at most once.
	 */
	public void addLoadListener(LoadListener listener) {
		if (this.loadListeners == null) {
			this.loadListeners = new ArrayList();
		}
		for (Object item : this.loadListeners) {
			if (((WeakReference) item).get() == listener) {
				return;
			}
		}
		WeakReference reference = new WeakReference(listener);
		if (!this.loadListeners.contains(reference)) {
			this.loadListeners.add(reference);
		}
	}

	/**
	 * The value is passed to the by-contact membership delete on both stores. updateGroups and
	 * clearContactGroups call this with a contact id. The && short-circuits, so the DAO is not
	 * touched when the manager delete fails.
	 */
	public boolean canDeleteGroup(int groupId) {
		ContactGroupManager contactGroupManager = new ContactGroupManager(
				this.context);
		GroupDao groupDao = new GroupDao(this.context);
		boolean deleted = (contactGroupManager
				.deleteMembershipsByContact(groupId))
				&& (groupDao.deleteMembershipsByContact(groupId));
		groupDao.close();
		return deleted;
	}

	/**
	 * Looks the group up by base index and stores rank as its new base index. It then returns the
	 * result of GroupDao.markDeleted with both values. Without a match it returns false and writes
	 * nothing.
	 */
	public boolean renameGroup(int groupId, int rank) {
		com.tordavio.android.contact.model.SortOrderEntry group = findGroupById(groupId);
		if (group == null) {
			return false;
		}
		group.setBaseIndex(rank);
		GroupDao db = new GroupDao(this.context);
		boolean flag = db.markDeleted(groupId, rank);
		db.close();
		return flag;
	}

	/**
	 * Loads each record through ContactDataManager, sets its favorite flag and writes it. The loop
	 * stops at the first failed update and returns false. An empty array returns true, and the
	 * cached lists are not touched.
	 */
	public synchronized boolean setContactsState(int[] contactIds, int flag) {
		boolean state = true;
		ContactDataManager manager = new ContactDataManager(this.context);
		ContactReader reader = new ContactReader(this.context);
		ContactDao db = new ContactDao(this.context);
		for (int i = 0; i < contactIds.length; i++) {
			com.tordavio.android.contact.model.Contact contact = manager.loadRecord(
					contactIds[i], reader, db);
			contact.setFavorite(flag);
			if (db.updateFavorite(contact)) {
				continue;
			}
			state = false;
			break;
		}
		db.close();
		return state;
	}

	/**
	 * Returns early when no ids are given, the current group's list is empty, or the group is not
	 * in groups. For each id found in the cached list, the store removal is attempted, the count
	 * drops, and the entry is removed. The count drops even if the store removal fails.
	 */
	public void removeContactsFromCurrentGroup(int[] contactIds) {
		if ((ThemeHelper.isEmpty2(contactIds))
				|| (ThemeHelper.isEmpty2(getCurrentGroupContacts()))) {
			return;
		}
		int groupId = getCurrentGroupId();
		com.tordavio.android.contact.model.SortOrderEntry group = getGroupById(groupId);
		if (group == null) {
			return;
		}
		List contacts = getContactsOfGroup(groupId);
		IndexRange range = new IndexRange(
				new com.tordavio.android.contact.model.SortOrderEntry());
		// One IndexRange is reused for every id. The group id is set once here, and the contact id
		// is set per loop pass.
		range.setEndIndex(groupId);
		GroupDao dbGroupDao = new GroupDao(this.context);
		ContactGroupManager manager = new ContactGroupManager(this.context);
		for (int i = 0; i < contactIds.length; i++) {
			int contIdx = ContactHelper
					.findIndexById(contactIds[i], contacts);
			if (contIdx == -1) {
				continue;
			}
			range.setLength(contactIds[i]);
			if (manager.removeMembership(range)) {
				dbGroupDao.deleteMembership(range);
			}
			group.setRank2(group.getRank2() - 1);
			contacts.remove(contIdx);
		}
		dbGroupDao.close();
		// Every given id is flagged, including ids that were not in the group.
		updateMembershipFlags(contactIds, 1);
	}

	/**
	 * Each id is looked up in a map built from the master list. The contact gains the group id,
	 * flag 1 and a place in the group's list, and the count rises by one. The list is sorted once
	 * at the end. With an empty master list, nothing is added.
	 */
	public void attachContactsToGroup(int[] contactIds,
									  com.tordavio.android.contact.model.SortOrderEntry group) {
		int len = 0;
		if (contactIds != null) {
			len = contactIds.length;
		}
		// Called before the length check, so the group's list is built and cached even when no ids
		// are passed.
		List groupContacts = getContactsOfGroup(group.getOrder());
		if (len > 0) {
			HashMap localHashMap = new HashMap();
			if (ThemeHelper.isNotEmpty(this.contacts)) {
				for (int i = 0; i < this.contacts.size(); i++) {
					com.tordavio.android.contact.model.Contact localContact = (com.tordavio.android.contact.model.Contact) this.contacts
							.get(i);
					localHashMap.put(localContact.getRevision(), localContact);
				}
				for (int i = 0; i < len; i++) {
					com.tordavio.android.contact.model.Contact localContact = (com.tordavio.android.contact.model.Contact) localHashMap
							.get(contactIds[i]);
					localContact.addGroupId(group.getOrder());
					localContact.setFlags(1);
					groupContacts.add(localContact);
					group.setRank2(group.getRank2() + 1);
				}
				Collections.sort(groupContacts, new ItemComparator());
			}
		}
	}

	/**
	 * Every load is queued with priority 10.
	 */
	protected final void startLoad(LoadType loadType) {
		com.tordavio.android.handler.Task task = createLoadTask(loadType);
		task.setPriority(10);
		dispatchTask(task, loadType);
	}

	/**
	 * Cleared references are skipped but stay in the list, and only removeLoadListener prunes
	 * them.
	 */
	protected void notifyLoadListeners(LoadType loadType, int arg) {
		if (this.loadListeners != null) {
			Iterator localIterator = this.loadListeners.iterator();
			while (true) {
				if (!localIterator.hasNext())
					return;
				WeakReference reference = (WeakReference) localIterator.next();
				if (reference.get() != null)
					((LoadListener) reference.get()).onLoadRequest(this,
							loadType, arg);
			}
		}
	}

	/**
	 * Replaces the whole cache map, so any list handed out earlier is no longer the cached one.
	 */
	public void setContactsByGroup(HashMap contactsByGroup) {
		this.contactsByGroup = contactsByGroup;
	}

	/**
	 * Indexes the master list by id and walks the favorite ids in order, skipping ids with no
	 * cached contact. Matches get flag 1. For favorites [4, 9, 12] with 4 and 12 cached, the new
	 * favorites list holds two contacts. It replaces the cached entry. contacts must not be null.
	 */
	public void setFavoriteList(List favorites) {
		List favoriteList = new ArrayList();
		Hashtable currentTable = new Hashtable();
		Iterator localIterator1 = this.contacts.iterator();
		com.tordavio.android.contact.model.Contact contact;
		Iterator localIterator2;
		do {
			if (!localIterator1.hasNext())
				break;
			contact = (com.tordavio.android.contact.model.Contact) localIterator1.next();
			currentTable.put(contact.getRevision(), contact);
		} while (true);
		localIterator2 = favorites.iterator();
		while (true) {
			if (!localIterator2.hasNext()) {
				if (favoriteList.size() > 0)
					Collections.sort(favoriteList, new ItemComparator());
				this.contactsByGroup.put(this.favoriteGroupId, favoriteList);
				return;
			}
			Integer favoriteId = (Integer) localIterator2.next();
			contact = (com.tordavio.android.contact.model.Contact) currentTable.get(favoriteId);
			if (contact == null)
				continue;
			contact.setFavorite(1);
			favoriteList.add(contact);
		}
	}

	/**
	 * Exact, case-sensitive match. It reads the groups field directly, so groups must already be
	 * loaded.
	 */
	public boolean hasGroupNamed(String name) {
		Iterator localIterator = this.groups.iterator();
		com.tordavio.android.contact.model.SortOrderEntry localGroup;
		do {
			if (!localIterator.hasNext())
				return false;
			localGroup = (com.tordavio.android.contact.model.SortOrderEntry) localIterator
					.next();
		} while (!name.equals(localGroup.getName()));
		return true;
	}

	/**
	 * Each of the contact's group ids is written to the manager, then to the DAO. An id counts
	 * only if both writes succeed. The result is true only when every id succeeded, so an empty id
	 * list gives true (0 == 0).
	 */
	public boolean addToAllGroups(com.tordavio.android.contact.model.Contact contact) {
		GroupDao localGroupDao = new GroupDao(this.context);
		ContactGroupManager localContactGroupManager = new ContactGroupManager(
				this.context);
		int added = 0;
		for (Integer groupId : (List<Integer>) contact.getGroupIds2()) {
			int i = groupId;
			IndexRange localIndexRange = new IndexRange(
					new com.tordavio.android.contact.model.SortOrderEntry());
			localIndexRange.setLength(contact.getRevision());
			localIndexRange.setEndIndex(i);
			if ((!localContactGroupManager.addMembership(localIndexRange))
					|| (localGroupDao.insertMembership(localIndexRange) <= 0))
				continue;
			added++;
		}
		boolean result = added == contact.getGroupIds2().size();
		localGroupDao.close();
		return result;
	}

	/**
	 * Works only on the cache. The contact leaves the cached lists of its current positive group
	 * ids, lowering each count, then joins the lists of the new ids. Groups not found in groups
	 * are skipped. The return value is always false.
	 */
	public boolean updateGroupMembership(com.tordavio.android.contact.model.Contact contact, List groupIds) {
		List contactGroups = contact.getGroupIds2();
		int contactId = contact.getRevision();

		if (ThemeHelper.isNotEmpty(contactGroups)) {
			for (int i = 0; i < contactGroups.size(); i++) {
				int groupId = ((Integer) contactGroups.get(i)).intValue();
				if (groupId <= 0)
					continue;
				com.tordavio.android.contact.model.SortOrderEntry group = getGroupById(groupId);
				if (!ThemeHelper.isNotEmpty(group))
					continue;
				List gContacts = getContactsOfGroup(groupId);
				for (int x = 0; x < gContacts.size(); x++) {
					if (((com.tordavio.android.contact.model.Contact) gContacts.get(x))
							.getRevision() != contactId) {
						continue;
					}
					group.setRank2(group.getRank2() - 1);
					gContacts.remove(x);
				}
			}
		}
		if (ThemeHelper.isNotEmpty(groupIds)) {
			for (int i = 0; i < groupIds.size(); i++) {
				int groupId = ((Integer) groupIds.get(i)).intValue();
				List gContacts = getContactsOfGroup(groupId);
				com.tordavio.android.contact.model.SortOrderEntry group = getGroupById(groupId);
				if (!ThemeHelper.isNotEmpty(group))
					continue;
				gContacts.add(contact);
				group.setRank2(group.getRank2() + 1);
				Collections.sort(gContacts, new ItemComparator());
			}
		}
		return false;
	}

	/**
	 * If the store update succeeds, any old entry with the same id is removed from the master
	 * list, the new object is appended and the list is re-sorted. Group lists keep whatever object
	 * they already held.
	 */
	public boolean updateContact(com.tordavio.android.contact.model.Contact contact,
			boolean withPhoto) {
		ContactDataManager manager = new ContactDataManager(this.context);
		boolean updated = manager.updateRecord(contact, withPhoto);
		if (updated) {
			removeContactById(contact.getRevision());
			if (this.contacts.add(contact)) {
				Collections.sort(this.contacts, new ItemComparator());
			}
		}
		return updated;
	}

	/**
	 * Delegates to ContactGroupManager.mergeDuplicateGroups and leaves the cache as it is.
	 */
	public void clearGroupTable() {
		ContactGroupManager manager = new ContactGroupManager(this.context);
		manager.mergeDuplicateGroups();
	}

	/**
	 * The contact is added to the master list and the "all" count. Only the first id in its group
	 * list picks a custom group. With allGroupId 1, group ids [5, 8] and favorite 0, the contact
	 * joins group 5's list and count, and group 8's list is not updated. A null group list is
	 * replaced by an empty one.
	 */
	public void insertContact(com.tordavio.android.contact.model.Contact contact) {
		this.contacts.add(contact);

		// Update total count
		com.tordavio.android.contact.model.SortOrderEntry allGroup = getGroupById(this.allGroupId);
		allGroup.setRank2(allGroup.getRank2() + 1);
		Collections.sort(this.contacts, new ItemComparator());

		int groupId = this.allGroupId;
		if (contact.getGroupIds2() == null) {
			contact.setGroupIds2(new ArrayList());
		} else {
			groupId = (Integer) contact.getGroupIds2().get(0);
		}
		// A favorite contact skips the custom group and goes only to the favorites list below.
		if ((groupId > this.allGroupId) && (contact.getFavorite() != 1)) {
			List groupContacts = getContactsOfGroup(groupId);
			com.tordavio.android.contact.model.SortOrderEntry currentGroup = getGroupById(groupId);
			if (ThemeHelper.isNotEmpty(currentGroup)) {
				currentGroup.setRank2(currentGroup.getRank2() + 1);
			}
			groupContacts.add(contact);
			Collections.sort(groupContacts, new ItemComparator());
		}
		if (contact.getFavorite() == 1) {
			List favoriteContacts = getContactsOfGroup(getFavoriteGroupId());
			com.tordavio.android.contact.model.SortOrderEntry favoriteGroup = getGroupById(getFavoriteGroupId());
			if (ThemeHelper.isNotEmpty(favoriteGroup)) {
				favoriteGroup.setRank2(favoriteGroup.getRank2() + 1);
			}
			favoriteContacts.add(contact);
			Collections.sort(favoriteContacts, new ItemComparator());
		}
	}

	public void removeChangeListener(
			com.tordavio.android.contacts.LoadCallback callback) {
		if (this.changeListeners != null) {
			this.changeListeners.remove(callback);
		}
	}

	/**
	 * References whose referent has already been cleared are left in place.
	 */
	public void removeLoadListener(LoadListener callback) {
		if (this.loadListeners != null) {
			// Listeners are held as weak references, so match on the referent.
			Iterator iterator = this.loadListeners.iterator();
			while (iterator.hasNext()) {
				if (((WeakReference) iterator.next()).get() == callback) {
					iterator.remove();
				}
			}
		}
	}

	/**
	 * Acts only while contacts is null. It queues the requested type, then an index load unless
	 * the requested type was the index load.
	 */
	public void loadIfNeeded(LoadType loadType) {
		if (this.contacts == null) {
			loadLocked(loadType);
			if (loadType != LoadType.LOAD_CONTACTS_INDEX) {
				loadLocked(LoadType.LOAD_CONTACTS_INDEX);
			}
		}
	}

	/**
	 * Replaces the master list only. Cached group lists, including an "all" entry already in the
	 * map, are not rebuilt.
	 */
	public void setContacts(List contacts) {
		this.contacts = contacts;
	}

	/**
	 * Calls markImported for each id with the flag. A null array is ignored.
	 */
	public void updateMembershipFlags(int[] contactIds, int flag) {
		if (contactIds != null) {
			ContactDao db = new ContactDao(this.context);
			for (int i = 0; i < contactIds.length; i++) {
				db.markImported(contactIds[i], flag);
			}
			db.close();
		}
	}

	/**
	 * Returns ContactGroupManager.isSystemGroup for the id.
	 */
	public boolean groupExists(int groupId) {
		ContactGroupManager manager = new ContactGroupManager(this.context);
		return manager.isSystemGroup(groupId);
	}

	/**
	 * Returns the result of GroupDao.updateStatusByHozomId.
	 */
	public boolean updateMemberGroup(int oldId, int newId) {
		GroupDao db = new GroupDao(this.context);
		boolean success = db.updateStatusByHozomId(oldId, newId);
		db.close();
		return success;
	}

	/**
	 * The DAO name update runs first and its outcome is ignored. The return value is the manager's
	 * updateGroup result.
	 */
	public boolean saveGroupRecord(com.tordavio.android.contact.model.SortOrderEntry group) {
		if (group == null) {
			return false;
		}
		GroupDao dbGroupDao = new GroupDao(this.context);
		ContactGroupManager manager = new ContactGroupManager(this.context);
		dbGroupDao.updateGroupName(group.getName(), group.getOrder());
		dbGroupDao.close();

		return manager.updateGroup(group);
	}

	/**
	 * The lists are cleared before they are dropped. Any holder of the master list, including a
	 * map entry that shares it, sees it empty. Afterwards the next getGroups resyncs and
	 * loadIfNeeded queues a load.
	 */
	public void clearCaches() {
		clearCache();
		if (this.contacts != null) {
			this.contacts.clear();
			this.contacts = null;
		}
		if (this.groups != null) {
			this.groups.clear();
			this.groups = null;
		}
	}

	/**
	 * Persists the id under "groupid", which getCurrentGroup reads back. currentGroupId itself is
	 * not changed.
	 */
	public void saveSelectedGroupId(int groupId) {
		PropertyDao db = new PropertyDao(this.context);
		db.setProperty("groupid", Integer.valueOf(groupId));
		db.close();
	}

	public void setContactRecordState(int contactId, int flag) {
		ContactDao db = new ContactDao(this.context);
		db.markImported(contactId, flag);
		db.close();
	}

	/**
	 * Works only on the cache. The "all" count drops even when the contact is missing from the
	 * master list. The favorites list is checked only when the flag is 1. Each custom group's
	 * count drops for every positive id in the contact's list, whether or not its cached list held
	 * the contact.
	 */
	public void removeContactFromGroups(com.tordavio.android.contact.model.Contact contact) {
		com.tordavio.android.contact.model.SortOrderEntry allCountGroup = getGroupById(this.allGroupId);
		int contactIndex = ContactHelper.findIndexById(contact.getRevision(), this.contacts);

		allCountGroup.setRank2(allCountGroup.getRank2() - 1);
		if (contactIndex != -1) {
			this.contacts.remove(contactIndex);
		}

		if (contact.getFavorite() == 1) {
			// Reads the map directly rather than through getContactsOfGroup, so an unbuilt
			// favorites list is not created here.
			List favList = (List) this.contactsByGroup
					.get(Integer.valueOf(getFavoriteGroupId()));
			contactIndex = ContactHelper.findIndexById(contact.getRevision(),
					favList);
			if (contactIndex != -1) {
				com.tordavio.android.contact.model.SortOrderEntry favoritesGroup = getGroupById(getFavoriteGroupId());
				if (ThemeHelper.isNotEmpty(favoritesGroup)) {
					favoritesGroup.setRank2(favoritesGroup.getRank2() - 1);
				}
				favList.remove(contactIndex);
			}
		}

		List groupIds = contact.getGroupIds2();
		if (ThemeHelper.isNotEmpty(groupIds)) {
			for (int i = 0; i < groupIds.size(); i++) {
				int groupId = (Integer) groupIds.get(i);
				if (groupId <= 0) {
					continue;
				}
				List groupContacts = getContactsOfGroup(groupId);
				contactIndex = ContactHelper.findIndexById(
						contact.getRevision(), groupContacts);
				com.tordavio.android.contact.model.SortOrderEntry selectedGroup = getGroupById(groupId);
				if (ThemeHelper.isNotEmpty(selectedGroup)) {
					selectedGroup.setRank2(selectedGroup.getRank2() - 1);
				}
				if (contactIndex != -1) {
					groupContacts.remove(contactIndex);
				}
			}
		}
	}

	/**
	 * Writes the group's weight as its color in GroupDao only. The manager store and the cache are
	 * not touched.
	 */
	public void deleteGroupEntry(com.tordavio.android.contact.model.SortOrderEntry group) {
		GroupDao dbGroupDao = new GroupDao(this.context);
		dbGroupDao.updateColor(group.getWeight(), group.getOrder());
		dbGroupDao.close();
	}

	/**
	 * Sets the flag on each cached contact found and adds it to, or removes it from, the favorites
	 * list. A LoadTask is then started with the ids and flag. The count moves by the full length
	 * only when every id was found. For ids [3, 7] with flag 1: both found gives +2 and true; if 7
	 * is missing, 3 is still listed, the count stays, and the result is false.
	 */
	public boolean changeGroupMembers(int[] contactIds, int flag) {
		int len = 0;
		if (contactIds != null) {
			len = contactIds.length;
		}
		HashMap idMap = new HashMap();
		com.tordavio.android.contact.model.SortOrderEntry favoriteGroup = getGroupById(this.favoriteGroupId);
		List favMembers = getContactsOfGroup(this.favoriteGroupId);
		int totalSuccess = 0;
		if (len > 0) {
			List contacts = getContacts();
			for (com.tordavio.android.contact.model.Contact contact : (List<com.tordavio.android.contact.model.Contact>) contacts) {
				idMap.put(contact.getRevision(), contact);
			}
			for (int i = 0; i < len; i++) {
				com.tordavio.android.contact.model.Contact contact = (com.tordavio.android.contact.model.Contact) idMap
						.get(contactIds[i]);
				if (ThemeHelper.isNotEmpty(contact)) {
					contact.setFavorite(flag);
					if (flag == 1) {
						// No check for an existing entry, so a contact that is already a favorite
						// can be listed twice.
						favMembers.add(contact);
					} else {
						int idx = ContactHelper.findIndexById(
								contact.getRevision(), favMembers);
						if (idx != -1) {
							favMembers.remove(idx);
						}
					}
					totalSuccess++;
				}
			}
		}
		idMap.clear();
		// Started whatever the outcome above, including for a null array.
		new LoadTask(this, contactIds, flag).start();
		if (totalSuccess == len) {
			if (flag == 1) {
				favoriteGroup.setRank2(favoriteGroup.getRank2() + len);
			} else {
				favoriteGroup.setRank2(favoriteGroup.getRank2() - len);
			}
			Collections.sort(favMembers, new ItemComparator());
			return true;
		}
		return false;
	}

	/**
	 * Synchronized, so one thread runs the first loadGroups while others wait and then share its
	 * result.
	 */
	public synchronized List getGroups() {
		if (this.groups == null) {
			loadGroups();
		}
		return this.groups;
	}

	/**
	 * Returns GroupDao.findGroupsOfContact for the id, with the DAO closed before returning.
	 */
	public List queryGroupMembers(int groupId) {
		GroupDao db = new GroupDao(this.context);
		List members = db.findGroupsOfContact(groupId);
		db.close();
		return members;
	}

	/**
	 * The current group is used only when it is a custom group, that is, above allGroupId and not
	 * favorites. addToGroupList replaces any same-id entry, so repeated calls do not duplicate.
	 */
	public void addToMatchingGroups(com.tordavio.android.contact.model.Contact contact) {
		if ((getCurrentGroupId() > this.allGroupId)
				&& (getCurrentGroupId() != this.favoriteGroupId)) {
			addToGroupList(contact, getCurrentGroupId());
		}
		if (contact.getFavorite() == 1) {
			addToGroupList(contact, this.favoriteGroupId);
		}
	}

	/**
	 * The contact leaves the current group's cached list. contains ends false when its ids already
	 * include the target. Otherwise it joins the target list and the target count. Each occurrence
	 * of the current id is replaced by the target. In the store, an existing target membership
	 * removes the current pair, and otherwise the current pair is moved to the target. The result
	 * is true only if both store writes succeed.
	 */
	public boolean moveContact(int contactId, int toGroupId) {
		boolean saved = false;
		com.tordavio.android.contact.model.Contact contact = findContact(contactId);
		com.tordavio.android.contact.model.SortOrderEntry group = new com.tordavio.android.contact.model.SortOrderEntry();
		if (ThemeHelper.isNotEmpty(contact)) {
			// Removing from previous group
			com.tordavio.android.contact.model.SortOrderEntry fromGroup = getGroupById(getCurrentGroupId());
			com.tordavio.android.contact.model.SortOrderEntry toGrp = getGroupById(toGroupId);
			List gContacts = getContactsOfGroup(fromGroup.getOrder());
			for (int y = 0; y < gContacts.size(); y++) {
				if (((com.tordavio.android.contact.model.Contact) gContacts.get(y)).getRevision() == contactId) {
					gContacts.remove(y);
					if (ThemeHelper.isNotEmpty(fromGroup)) {
						fromGroup.setRank2(fromGroup.getRank2() - 1);
					}
				}
			}
			// Inserting to new group
			List members = getContactsOfGroup(toGroupId);
			List contactGroups = contact.getGroupIds2();
			// Starts true and becomes false when the target is found, so true here means "not yet
			// a member".
			boolean contains = true;
			for (int y = 0; y < contactGroups.size(); y++) {
				int r = (Integer) contactGroups.get(y);
				if (r == toGroupId) {
					contains = false;
				}
			}
			if (contains) {
				members.add(contact);
				Collections.sort(members, new ItemComparator());
				if (ThemeHelper.isNotEmpty(toGrp)) {
					toGrp.setRank2(toGrp.getRank2() + 1);
				}
			}
			// update membership id
			contactGroups = contact.getGroupIds2();
			List idList = new ArrayList();
			for (int x = 0; x < contactGroups.size(); x++) {
				int r = (Integer) contactGroups.get(x);
				if (r == getCurrentGroupId()) {
					r = toGroupId;
				}
				idList.add(r);
			}
			contact.setGroupIds2(idList);
			// update GroupDao
			GroupDao groupDao = new GroupDao(this.context);
			ContactGroupManager groupManager = new ContactGroupManager(
					this.context);
			IndexRange range = new IndexRange(
					new com.tordavio.android.contact.model.SortOrderEntry());
			range.setLength(contactId);
			// The pair is the contact and the current group, read before any change to
			// currentGroupId.
			range.setEndIndex(getCurrentGroupId());
			if (!contains) {
				if (groupManager.removeMembership(range)
						&& (groupDao.deleteMembership(range))) {
					saved = true;
				}
			} else if ((groupManager.updateMembership(range, toGroupId))
					&& (groupDao.updateMembershipGroup(range, toGroupId))) {
				saved = true;
			}
			groupDao.close();
			setContactRecordState(contact.getRevision(), 1);
		}
		return saved;
	}

	/**
	 * Returns GroupDao.updateGroup for the group.
	 */
	public boolean hasGroupRecord(com.tordavio.android.contact.model.SortOrderEntry group) {
		GroupDao db = new GroupDao(this.context);
		boolean updated = db.updateGroup(group);
		db.close();
		return updated;
	}

	/**
	 * Each id is passed to moveContact with state as the target group id. The result is true only
	 * if every move succeeded, and null or empty input returns false.
	 */
	public boolean setAllContactsState(int[] contactIds, int state) {

		if (ThemeHelper.isNotEmpty(contactIds)) {
			int completed = 0;
			for (int i = 0; i < contactIds.length; i++) {
				if (moveContact(contactIds[i], state)) {
					completed++;
				}
			}
			if (contactIds.length == completed) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Matches the order id and returns null without a match. It loads groups first if needed.
	 */
	public com.tordavio.android.contact.model.SortOrderEntry getGroupById(int groupId) {
		List groups = getGroups();
		if (ThemeHelper.isNotEmpty(groups)) {
			for (com.tordavio.android.contact.model.SortOrderEntry group : (List<com.tordavio.android.contact.model.SortOrderEntry>) groups) {
				if (group.getOrder() != groupId) {
					continue;
				}
				return group;
			}
		}
		return null;
	}

	/**
	 * Returns GroupDao.findDeleted, with the DAO closed first.
	 */
	public List queryAllRecords() {
		GroupDao db = new GroupDao(this.context);
		List groups = db.findDeleted();
		db.close();
		return groups;
	}

	/**
	 * The flag already on the contact decides the direction. With 1 it is appended without a
	 * duplicate check and the count rises. Otherwise it is removed if present, and the count drops
	 * even when it was absent. The flag is then written, and the cache has changed even if that
	 * write fails.
	 */
	public boolean toggleFavorite(com.tordavio.android.contact.model.Contact contact) {
		boolean updated = false;
		com.tordavio.android.contact.model.SortOrderEntry favoriteGroup = getGroupById(favoriteGroupId);
		List favorites = getContactsOfGroup(favoriteGroupId);
		if (contact.getFavorite() == 1) {
			favorites.add(contact);
			Collections.sort(favorites, new ItemComparator());
			favoriteGroup.setRank2(favoriteGroup.getRank2() + 1);
		} else {
			int idx = ContactHelper.findIndexById(contact.getRevision(),
					favorites);
			if (idx != -1) {
				favorites.remove(idx);
			}
			favoriteGroup.setRank2(favoriteGroup.getRank2() - 1);
		}
		ContactDao db = new ContactDao(this.context);
		if (db.updateFavorite(contact))
			updated = true;
		db.close();
		return updated;
	}

	/**
	 * Reads the saved id, defaulting to -1 when unset, and matches it against base index, not
	 * order id. Returns null when nothing matches.
	 */
	public com.tordavio.android.contact.model.SortOrderEntry getCurrentGroup() {
		PropertyDao db = new PropertyDao(this.context);
		Object prop = db.getProperty("groupid");
		db.close();
		int groupId = -1;
		if (prop != null) {
			groupId = ((Integer) prop).intValue();
		}
		List groups = getGroups();
		if (groups != null) {
			for (com.tordavio.android.contact.model.SortOrderEntry group : (List<com.tordavio.android.contact.model.SortOrderEntry>) groups) {
				if (group.getBaseIndex() != groupId) {
					continue;
				}
				return group;
			}
		}
		return null;
	}

	/**
	 * "all" returns the master list, which is null before a load. Any other id returns the cached
	 * list, building it on first use. Callers get the live list, not a copy.
	 */
	public List getContactsOfGroup(int groupId) {
		List members;
		if (groupId == this.allGroupId) {
			members = this.contacts;
		} else {
			members = (List) this.contactsByGroup.get(Integer
					.valueOf(groupId));
			if (members == null) {
				members = buildGroupContacts(groupId);
			}
		}
		return members;
	}

	/**
	 * Opens and closes its own DAO, unlike writeContact, which uses the caller's.
	 */
	public void saveContactRecord(com.tordavio.android.contact.model.Contact contact) {
		ContactDao db = new ContactDao(this.context);
		db.saveContact(contact);
		db.close();
	}

	/**
	 * Excludes "all" and favorites by order id. The list is new, but it holds the same group
	 * objects.
	 */
	public List getCustomGroups() {
		List groups = getGroups();
		List customGroups = new ArrayList();
		for (com.tordavio.android.contact.model.SortOrderEntry group : (List<com.tordavio.android.contact.model.SortOrderEntry>) groups) {
			if ((group.getOrder() != getAllGroupId())
					&& (group.getOrder() != getFavoriteGroupId())) {
				customGroups.add(group);
			}
		}
		return customGroups;
	}

	/**
	 * For "all" this returns the master list itself. For other ids it returns a copy of the master
	 * list with every contact whose id matches a member removed. Contacts 1–4 with group members 2
	 * and 4 give [1, 3].
	 */
	public List getContactsExcludingGroup(int groupId) {
		List result;
		if (groupId == this.allGroupId) {
			result = this.contacts;
		} else {
			List groupContacts = getContactsOfGroup(groupId);
			result = new ArrayList();
			result.addAll(this.contacts);
			for (int i = 0; i < groupContacts.size(); i++) {
				for (int j = 0; j < result.size(); j++) {
					if (((com.tordavio.android.contact.model.Contact) result.get(j)).getRevision() == ((com.tordavio.android.contact.model.Contact) groupContacts
							.get(i)).getRevision()) {
						result.remove(j);
					}
				}
			}
		}
		return result;
	}

	/**
	 * countMatches actually calls saveRecord. A positive result adds the contact to the caches,
	 * resets ContactActivity.fieldIdCounter to 0 and returns true. Zero or less returns false,
	 * with the cache unchanged.
	 */
	public boolean removeContactIfPresent(com.tordavio.android.contact.model.Contact contact) {

		boolean saved = countMatches(contact) <= 0;
		if (!saved) {
			insertContact(contact);
			ContactActivity.fieldIdCounter = 0;
			return true;
		}

		return false;
	}

	/**
	 * Returns ContactDataManager.saveRecord for the contact.
	 */
	public int countMatches(com.tordavio.android.contact.model.Contact contact) {
		ContactDataManager manager = new ContactDataManager(context);

		return manager.saveRecord(contact);
	}

	/**
	 * Wipes groups and memberships in both stores and drops groups, so the next getGroups resyncs.
	 * The contacts and the cached member lists are kept. groups must not be null.
	 */
	public void resetStore() {
		GroupDao groupDao = new GroupDao(this.context);
		groupDao.deleteAllGroups();
		groupDao.deleteAllMemberships();
		groupDao.close();

		ContactGroupManager manager = new ContactGroupManager(this.context);
		manager.deleteAllMemberships();
		manager.clearGroups();

		this.groups.clear();
		this.groups = null;
	}

	/**
	 * The store removal comes first, and the DAO delete runs only if the manager accepts it. The
	 * cache and count change only when the cached list holds the contact, and the flag is set only
	 * then.
	 */
	public void removeFromCurrentGroup(int contactId) {

		int groupId = getCurrentGroupId();
		com.tordavio.android.contact.model.SortOrderEntry group = new com.tordavio.android.contact.model.SortOrderEntry();

		// The blank group only carries the IndexRange. The variable is reassigned below to the
		// real group.
		IndexRange range = new IndexRange(group);
		range.setLength(contactId);
		range.setEndIndex(groupId);
		GroupDao groupDao = new GroupDao(this.context);
		ContactGroupManager contactGroupManager = new ContactGroupManager(
				this.context);
		if (contactGroupManager.removeMembership(range)) {
			groupDao.deleteMembership(range);
		}
		groupDao.close();

		group = getGroupById(groupId);
		List contacts = getContactsOfGroup(groupId);
		int idx = ContactHelper.findIndexById(contactId, contacts);
		if (idx != -1) {
			group.setRank2(group.getRank2() - 1);
			contacts.remove(idx);
			setContactRecordState(contactId, 1);
		}
	}

	/**
	 * Clears the ContactDao and then ContactDataManager records. The cached lists are left alone.
	 */
	public void clearAllTables() {
		ContactDao db = new ContactDao(this.context);
		db.clearAll();
		db.close();

		ContactDataManager dataManager = new ContactDataManager(this.context);
		dataManager.clearRecords();
	}

	/**
	 * fillFields runs before the store write. Id 0 means new: the inserted id becomes the revision
	 * and the contact is appended unsorted. Otherwise the store is updated and the cached entry
	 * with that id is replaced in place. Group lists and counts are not touched.
	 */
	public void upsertContact(com.tordavio.android.contact.model.Contact contact) {
		ContactReader reader = new ContactReader(this.context);
		ContactDao db = new ContactDao(this.context);
		int id = contact.getRevision();
		int updateType = -1;
		SettingsManager.fillFields(contact);
		if (id == 0) {
			contact.setRevision(reader.insertContact(contact));
			updateType = 1;
		} else {
			reader.updateContact(contact);
			// Restores the contact only when no backup record exists for it and its flags are not
			// 2.
			if ((db.getContactByBackupFrom(contact.getRevision()) == null)
					&& (contact.getFlags() != 2)) {
				db.restoreContact(contact.getRevision());
			}
			updateType = 2;
		}
		// Check phone entries
		if ((contact.getPhones() == null) || (contact.getPhones().size() == 0))
			contact.setPrimaryPhone((String) null);
		else {
			fillPhoneNumber(contact);
		}
		db.removeListener(contact);
		db.close();
		if (updateType == 1) {
			this.contacts.add(contact);
		} else if (updateType == 2) {
			int idx = indexOfContact(contact);
			if (idx != -1) {
				this.contacts.set(idx, contact);
			}
		}
	}

	/**
	 * Returns GroupDao.deleteByHozomGroupId for the id.
	 */
	public boolean deleteRecordById(int groupId) {
		GroupDao db = new GroupDao(this.context);
		boolean status = db.deleteByHozomGroupId(groupId);
		db.close();
		return status;
	}

	public int getFavoriteGroupId() {
		return this.favoriteGroupId;
	}

	/**
	 * Returns the base index of the group whose order id matches, or Integer.MAX_VALUE when none
	 * does.
	 */
	public int getGroupIndex(int groupId) {
		Iterator localIterator = getGroups().iterator();
		com.tordavio.android.contact.model.SortOrderEntry group;
		do {
			if (!localIterator.hasNext())
				return 2147483647;
			group = (com.tordavio.android.contact.model.SortOrderEntry) localIterator.next();
		} while (group.getOrder() != groupId);
		return group.getBaseIndex();
	}

	public List getCurrentGroupContacts() {
		return getContactsOfGroup(this.currentGroupId);
	}

	/**
	 * Returns ContactDataManager.deleteRecord for the id.
	 */
	public boolean hasContact(int contactId) {
		ContactDataManager manager = new ContactDataManager(this.context);
		return manager.deleteRecord(contactId);
	}

	public int getAllGroupId() {
		return this.allGroupId;
	}

	/**
	 * Deletes from the reader store and the DAO, then from the master list. Group lists and counts
	 * are not updated.
	 */
	public void deleteContactById(int contactId) {

		ContactReader reader = new ContactReader(this.context);
		ContactDao db = new ContactDao(this.context);

		reader.deleteById(contactId);
		db.deleteByAbId(contactId);
		removeContactById(contactId);
		db.close();
	}

	public int getCurrentGroupId() {
		return this.currentGroupId;
	}

	public com.tordavio.android.contact.model.Contact getContactById(int contactId) {
		ContactDataManager manager = new ContactDataManager(this.context);
		return manager.getRecordById(contactId);
	}

	public List getContacts() {
		return this.contacts;
	}

	public com.tordavio.android.contact.model.Contact loadContactRecord(int id) {
		ContactDao dao = new ContactDao(this.context);
		com.tordavio.android.contact.model.Contact contact = dao.getContactByAbId(id);
		dao.close();
		return contact;
	}

	public HashMap getContactsByGroupMap() {
		return this.contactsByGroup;
	}

	// Returns an empty contact when no contact has the given id.
	public com.tordavio.android.contact.model.Contact findContact(int contactId) {
		// Linear scan by revision. A new, unattached Contact is returned on each miss.
		com.tordavio.android.contact.model.Contact contact;
		if (ThemeHelper.isNotEmpty(getContacts())) {
			Iterator localIterator = getContacts().iterator();
			while (localIterator.hasNext()) {
				contact = (com.tordavio.android.contact.model.Contact) localIterator.next();
				if (contactId == contact.getRevision()) {
					return contact;
				}
			}
		}
		contact = new com.tordavio.android.contact.model.Contact();
		return contact;
	}

	public long getContactTimestamp(int contactId) {
		ContactDao db = new ContactDao(this.context);
		// Returns the value of getContactIdByAbId, widened to long.
		long timestamp = db.getContactIdByAbId(contactId);
		db.close();
		return timestamp;
	}

	public void setCurrentGroupId(int currentGroupId) {
		this.currentGroupId = currentGroupId;
	}

	// Names the screens use for the members above.

	public boolean addContact(com.tordavio.android.contact.model.Contact contact) {
		// Forwards to toggleFavorite, so the contact's current favorite flag decides whether it is
		// added or removed.
		return toggleFavorite(contact);
	}

	public boolean clearContactGroups(int contactId) {
		// Passes a contact id to canDeleteGroup, which clears that contact's memberships.
		return canDeleteGroup(contactId);
	}

	public boolean deleteContact(int contactId) {
		return hasContact(contactId);
	}

	public List getAllContacts() {
		return getContacts();
	}

	public int getCollectGroupId() {
		return getFavoriteGroupId();
	}

	/**
	 * Returns the favorites id, the same as getCollectGroupId.
	 */
	public int getDefaultGroupId() {
		return getFavoriteGroupId();
	}

	public List getGroupContacts(int groupId) {
		return getContactsOfGroup(groupId);
	}

	/**
	 * Returns the cached member list of the given group.
	 */
	public List getContactByBackupFrom(int groupId) {
		return getContactsOfGroup(groupId);
	}

	public List getSortOrders() {
		return getGroups();
	}

	public boolean groupNameExists(String name) {
		return hasGroupNamed(name);
	}

	public boolean hasGroupName(String name) {
		return hasGroupNamed(name);
	}

	public boolean isSystemGroup(int groupId) {
		return groupExists(groupId);
	}

	/**
	 * The contact with its details and group ids, read from the store.
	 */
	public com.tordavio.android.contact.model.Contact loadContact(int contactId) {
		return getContactById(contactId);
	}

	public void recordContactChange(int contactId, int flag) {
		setContactRecordState(contactId, flag);
	}

	public void removeContact(com.tordavio.android.contact.model.Contact contact) {
		removeContactFromGroups(contact);
	}

	/**
	 * Replaces the contact's group memberships in both stores and in the cached group lists.
	 */
	public boolean updateGroups(com.tordavio.android.contact.model.Contact contact, List groupIds) {
		// Clears the stored memberships, then updates the caches while the contact still has its
		// old ids. Only then are the ids replaced and the new memberships written. The result
		// reflects only that last write.
		canDeleteGroup(contact.getRevision());
		updateGroupMembership(contact, groupIds);
		contact.setGroupIds2(groupIds);
		return addToAllGroups(contact);
	}

	public boolean setContactGroups(com.tordavio.android.contact.model.Contact contact, List groupIds) {
		return updateGroups(contact, groupIds);
	}

	public boolean toSyncValues(com.tordavio.android.contact.model.Contact contact) {
		// Forwards to removeContactIfPresent, which inserts into the cache when saveRecord returns
		// a positive value.
		return removeContactIfPresent(contact);
	}

	public boolean transferContact(int contactId, int toGroupId) {
		return moveContact(contactId, toGroupId);
	}

	public boolean updateGroup(com.tordavio.android.contact.model.SortOrderEntry group) {
		return saveGroupRecord(group);
	}

	public void updateGroupColor(com.tordavio.android.contact.model.SortOrderEntry group) {
		deleteGroupEntry(group);
	}

	public boolean updateContact(com.tordavio.android.contact.model.Contact contact) {
		// Updates without the photo.
		return updateContact(contact, false);
	}

	/**
	 * Drops the caches and queues a fresh load of the contacts and the group lists.
	 */
	public void reload() {
		// clearCaches leaves contacts null, so loadIfNeeded always queues the index load here. The
		// group-contacts load is queued after it.
		clearCaches();
		loadIfNeeded(LoadType.LOAD_CONTACTS_INDEX);
		loadGroupContacts();
	}

	public boolean hasBackupRecord(int contactId) {
		ContactDao db = new ContactDao(this.context);
		// Returns ContactDao.hasBackupRecord for the id.
		boolean result = db.hasBackupRecord(contactId);
		db.close();
		return result;
	}

	/**
	 * Saves the contact's local row (a full upsert).
	 */
	public boolean removeListener(com.tordavio.android.contact.model.Contact contact) {
		ContactDao db = new ContactDao(this.context);
		// Returns the result of ContactDao.removeListener. upsertContact calls the same DAO method
		// on its own open DAO.
		boolean result = db.removeListener(contact);
		db.close();
		return result;
	}

}
