/*
 * Holds one address-book contact on top of ContactDetail. Phone numbers go in phones2, and email,
 * im and other entries go in emails, next to list, sync and display fields. The add methods create
 * these lists on first use and strip +86 from numbers. They give each new item the next free index
 * for its type, and addPhone fills primaryPhone from the first number. isSameContact compares text
 * fields and then goes through samePhoneList and sameEntries. copyFrom overwrites this contact
 * from another but keeps its own entries of kind other. The one-line accessors at the end are
 * further names for the same fields.
 */
package com.tordavio.android.contact.model;

import com.tordavio.android.gmip.data.ump.ContactDetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * the inherited organization slot holds the company (setPhoneNumber and setCompany write it) and
 * the inherited title the position (getSearchKey reads it); birthday, home address, work address
 * and notes sit in the inherited email, department, address and note. The organization field here
 * is a separate value, the name's pinyin, read through getOrganization2
 */
public class Contact extends ContactDetail implements Serializable, Cloneable
{
	private static final long serialVersionUID = -7780191032645728298L;
	private String sortName;
	private String givenName;
	private String familyName;
	private String organization;
	private String displayName2;
	private long createdTime2;
	private int photoId;
	private String website;
	private String postalAddress;
	/**
	 * Entries of every kind, in the order they were added; null until the first add or set, and
	 * getEntries/setEntries reach the same list.
	 */
	private List emails;
	/**
	 * Null until the first addPhone or set call; getPhones and setPhones read and write this same
	 * list.
	 */
	private List phones2;
	private long modifiedTime2;
	/**
	 * Also serves as id, raw contact id and contact id: getId, getRawContactId, getContactId and
	 * their setters all share this one value.
	 */
	private int revision;
	private int sortIndex;
	/**
	 * setEditState writes this same value.
	 */
	private int flags;
	/**
	 * Kept apart from the inherited group id list that addSyncId and addBackupId append to; only
	 * addGroupId and setGroupIds2 change this one.
	 */
	private List groupIds2;
	/**
	 * Group records added through addAttribute or setGroup; getSharedGroups returns this same
	 * list.
	 */
	private List attributes;
	private byte[] photo2;
	private int groupId;
	/**
	 * Filled by the first addPhone unless set directly; getPhoneNumber reads it, while
	 * setPhoneNumber writes the company slot, so those two do not round-trip.
	 */
	private String primaryPhone;
	private int syncState;
	/**
	 * One value read and written under several names: favorite, collected, share state and group
	 * flag all use it.
	 */
	private int favorite;
	private long contactSn = Long.MAX_VALUE;
	private int friendship;
	private String ringtone;
	private int groupOrder;

	public Contact()
	{
		super();
		// -1 until setSyncState is called; the other int fields start at 0.
		syncState = -1;
	}

	/**
	 * True when list holds an entry whose kind and value both equal those of contactentry; the
	 * kind and value of contactentry must be non-null, as equals is called on them.
	 */
	private boolean containsEntry(ContactEntry contactentry, List list)
	{
		Iterator iterator = list.iterator();
		ContactEntry contactentry1;
		do
		{
			if (!iterator.hasNext())
				return false;
			contactentry1 = (ContactEntry)iterator.next();
		} while (!contactentry.getKind().equals(contactentry1.getKind()) || !contactentry.getValue().equals(contactentry1.getValue()));
		return true;
	}

	/**
	 * Matches by number alone, so the same number under another type still counts as present.
	 */
	private boolean containsPhone(PhoneEntry phoneentry, List list)
	{
		Iterator iterator = list.iterator();
		PhoneEntry phoneentry1;
		do
		{
			if (!iterator.hasNext())
				return false;
			phoneentry1 = (PhoneEntry)iterator.next();
		} while (!phoneentry.getNumber().equals(phoneentry1.getNumber()));
		return true;
	}

	/**
	 * Order-free comparison: two nulls match, one null does not, otherwise sizes must agree and
	 * each number in list must occur in list1. Duplicates are not counted, so [A, A] against [A,
	 * B] matches.
	 */
	private boolean samePhoneList(List list, List list1)
	{
		boolean flag;
		if (list == null)
			flag = list1 == null;
		else if (list1 == null)
			flag = false;
		else
		{
			flag = list.size() == list1.size();
			if (flag)
			{
				for (int i = 0; i < list.size(); i++)
					if (!containsPhone((PhoneEntry)list.get(i), list1))
						return false;
			}
		}
		return flag;
	}

	/**
	 * Null is treated as the empty string, so null and "" compare equal.
	 */
	private boolean sameText(String str, String str1)
	{
		if (str == null)
			str = "";
		if (str1 == null)
			str1 = "";
		return str.compareTo(str1) == 0;
	}

	/**
	 * With both lists present, entries of kind other are ignored on both sides and the email and
	 * im entries must match as sets by kind and value.
	 */
	private boolean sameEntries(List list, List list1)
	{
		boolean flag = true;
		if (list != null)
		{
			// A non-null list never matches a null one, even if it holds only other entries.
			if (list1 == null)
				flag = false;
			else
			{
				// only email and im entries take part in the comparison
				ArrayList arraylist = new ArrayList(3);
				for (Iterator iterator = list.iterator(); iterator.hasNext();)
				{
					ContactEntry contactentry = (ContactEntry)iterator.next();
					if ("email".equals(contactentry.getKind()) || "im".equals(contactentry.getKind()))
						arraylist.add(contactentry);
				}
				// the filtered count is set against the filtered count of list1, e.g. one email
				// plus one other here against one email there still matches
				int j = 0;
				for (Iterator iterator2 = list1.iterator(); iterator2.hasNext();)
				{
					ContactEntry contactentry2 = (ContactEntry)iterator2.next();
					if ("email".equals(contactentry2.getKind()) || "im".equals(contactentry2.getKind()))
						j++;
				}
				if (arraylist.size() != j)
					return false;
				for (int i = 0; i < arraylist.size(); i++)
					if (!containsEntry((ContactEntry)arraylist.get(i), list1))
						return false;
			}
		} else
		if (list1 != null)
		{
			// With no entries here, list1 still matches as long as every entry it holds is of kind
			// other, or it is empty.
			Iterator iterator1 = list1.iterator();
			do
			{
				if (!iterator1.hasNext())
					break;
				if (!"other".equals(((ContactEntry)iterator1.next()).getKind()))
					return false;
			} while (true);
		}
		return flag;
	}

	public void addEntry(ContactEntry contactentry)
	{
		if (emails == null)
			emails = new ArrayList();
		emails.add(contactentry);
	}

	public void addGroupId(int i)
	{
		if (groupIds2 == null)
			groupIds2 = new ArrayList();
		groupIds2.add(Integer.valueOf(i));
	}

	public void addAttribute(SortOrderEntry sortorderentry)
	{
		if (attributes == null)
			attributes = new ArrayList();
		attributes.add(sortorderentry);
	}

	/**
	 * Only a number that starts with +86 is changed, and then every +86 in it is removed, e.g.
	 * +8613800000000 becomes 13800000000. primaryPhone takes the stripped first number and keeps
	 * it when later phones are added.
	 */
	public void addPhone(PhoneEntry phoneentry)
	{
		if (phones2 == null)
			phones2 = new ArrayList();
		if (phoneentry.getNumber().startsWith("+86"))
		{
			String str = phoneentry.getNumber();
			phoneentry.setNumber(str.replace("+86", ""));
		}
		phones2.add(phoneentry);
		if (primaryPhone == null)
			primaryPhone = phoneentry.getNumber();
	}

	/**
	 * A null number adds nothing. The new phone gets one past the highest index among phones of
	 * number type s, or 0 if there are none; existing mobile indexes 0 and 2 give 3. Its position
	 * is this contact's groupId.
	 */
	public void addPhoneNumber(String s, String s1)
	{
		if (s1 != null)
		{
			int i = 0;
			if (phones2 != null)
			{
				Iterator iterator = phones2.iterator();
				do
				{
					if (!iterator.hasNext())
						break;
					PhoneEntry phoneentry = (PhoneEntry)iterator.next();
					if (phoneentry.getNumberType().equals(s))
						i = Math.max(i, 1 + phoneentry.getIndex());
				} while (true);
			}
			PhoneEntry phoneentry1 = new PhoneEntry();
			phoneentry1.setNumberType(s);
			if (s1.startsWith("+86"))
				phoneentry1.setNumber(s1.replace("+86", ""));
			else
				phoneentry1.setNumber(s1);
			phoneentry1.setIndex(i);
			phoneentry1.setPosition(getGroupId());
			addPhone(phoneentry1);
		}
	}

	/**
	 * Arguments are kind, type and value; a null value adds nothing. The index is one past the
	 * highest index among entries with the same kind and type, else 0, and the contact's groupId
	 * is stored as the entry's server id.
	 */
	public void addLabeledEntry(String s, String s1, String s2)
	{
		if (s2 != null)
		{
			int i = 0;
			if (emails != null)
			{
				Iterator iterator = emails.iterator();
				do
				{
					if (!iterator.hasNext())
						break;
					ContactEntry contactentry = (ContactEntry)iterator.next();
					if (contactentry.getType().equals(s1) && contactentry.getKind().equals(s))
						i = Math.max(i, 1 + contactentry.getIndex());
				} while (true);
			}
			ContactEntry contactentry1 = new ContactEntry();
			contactentry1.setKind(s);
			contactentry1.setType(s1);
			contactentry1.setValue(s2);
			contactentry1.setIndex(i);
			contactentry1.setServerId(getGroupId());
			addEntry(contactentry1);
		}
	}

	/**
	 * Appends to the inherited group id list from getGroupIds, not to groupIds2, and creates that
	 * list when it is null.
	 */
	public void addSyncId(int i)
	{
		if (getGroupIds() == null)
			setGroupIds(new ArrayList());
		getGroupIds().add(Integer.valueOf(i));
	}

	/**
	 * Same steps as addSyncId, on the same inherited list.
	 */
	public void addBackupId(int i)
	{
		if (getGroupIds() == null)
			setGroupIds(new ArrayList());
		getGroupIds().add(Integer.valueOf(i));
	}

	/**
	 * Matches on type and index only, so when entries of different kinds share both, the first in
	 * list order is returned; null when there is no list or no match.
	 */
	public ContactEntry findEntry(String s, int i)
	{
		if (emails == null)
			return null;
		Iterator iterator = emails.iterator();
		do
		{
			if (!iterator.hasNext())
				return null;
			ContactEntry contactentry = (ContactEntry)iterator.next();
			if (contactentry.getType().equals(s) && contactentry.getIndex() == i)
				return contactentry;
		} while (true);
	}

	public String findEntryValue(String s, int i)
	{
		String s1 = null;
		ContactEntry contactentry = findEntry(s, i);
		if (contactentry != null)
			s1 = contactentry.getValue();
		return s1;
	}

	/**
	 * Matches on number type and index; null when there is no list or no match.
	 */
	public PhoneEntry findPhone(String s, int i)
	{
		if (phones2 == null)
			return null;
		Iterator iterator = phones2.iterator();
		do
		{
			if (!iterator.hasNext())
				return null;
			PhoneEntry phoneentry = (PhoneEntry)iterator.next();
			if (phoneentry.getNumberType().equals(s) && phoneentry.getIndex() == i)
				return phoneentry;
		} while (true);
	}

	public String findPhoneNumber(String s, int i)
	{
		PhoneEntry phoneentry = findPhone(s, i);
		String s1 = null;
		if (phoneentry != null)
			s1 = phoneentry.getNumber();
		return s1;
	}

	public List getEmails()
	{
		return emails;
	}

	public byte[] getPhoto2()
	{
		return photo2;
	}

	public List getPhones2()
	{
		return phones2;
	}

	public String getSearchKey()
	{
		return getTitle();
	}

	public void setFlags(int i)
	{
		flags = i;
	}

	public int getFlags()
	{
		return flags;
	}

	public int getSyncState()
	{
		return syncState;
	}

	/**
	 * Display name, note, department, title and address are compared first, with null equal to
	 * empty. Phones and then entries are checked only while everything before has agreed. Ids,
	 * times and primaryPhone play no part.
	 */
	public boolean isSameContact(Contact contact)
	{
		boolean flag = true;
		boolean flag1;
		if (sameText(getDisplayName(), contact.getDisplayName()) && sameText(getNote(), contact.getNote()) && sameText(getDepartment(), contact.getDepartment()) && sameText(getTitle(), contact.getTitle()) && sameText(getSearchKey(), contact.getSearchKey()) && sameText(getAddress(), contact.getAddress()))
			flag1 = flag;
		else
			flag1 = false;
		if (flag1 != false)
			flag1 = samePhoneList(getPhones2(), contact.getPhones2());
		if (flag1 != false)
			flag1 = sameEntries(getEmails(), contact.getEmails());
		return flag1;
	}

	public void setEmails(List list)
	{
		emails = list;
	}

	public void setGroupIds2(List list)
	{
		groupIds2 = list;
	}

	public void setPhones2(List list)
	{
		phones2 = list;
	}

	public void setPhoto2(byte abyte0[])
	{
		photo2 = abyte0;
	}

	public void setSyncState(int i)
	{
		syncState = i;
	}

	/**
	 * Sets the number of the first phone whose int type equals i, and does nothing when none
	 * matches or i is 0. Changing the list's first phone also updates primaryPhone.
	 */
	public void updatePhone(int i, String s, String s1)
	{
		if (i != 0 && phones2 != null && i != 0)
		{
			int j = 0;
			do
			{
				if (j >= phones2.size())
					return;
				PhoneEntry phoneentry = (PhoneEntry)phones2.get(j);
				if (phoneentry.getType() == i)
				{
					phoneentry.setNumber(s1);
					if (j == 0)
						setPrimaryPhone(s1);
					return;
				}
				j++;
			} while (true);
		}
	}

	/**
	 * Changes the value of the first entry whose type2 equals i and whose type equals s1; a null
	 * value or missing list leaves everything as it was.
	 */
	public void updateEntry(String s, String s1, String s2, int i)
	{
		if (s2 != null && emails != null)
		{
			int j = 0;
			do
			{
				if (j >= emails.size())
					return;
				ContactEntry contactentry = (ContactEntry)emails.get(j);
				if (contactentry.getType2() == i && contactentry.getType().equals(s1))
				{
					contactentry.setValue(s2);
					return;
				}
				j++;
			} while (true);
		}
	}

	public void copyFrom(Contact contact)
	{
		setNickname(contact.getNickname());
		setDisplayName(contact.getDisplayName());
		organization = contact.getOrganization2();
		setTitle(contact.getTitle());
		// The other contact's company slot is copied through setPhoneNumber, which writes
		// organization in ContactDetail.
		setPhoneNumber(contact.getOrganization());
		// primaryPhone and displayName2 come across only when this contact already has a primary
		// phone that differs; a contact with none keeps null.
		if (primaryPhone != null && !primaryPhone.equals(contact.getPrimaryPhone()))
		{
			primaryPhone = contact.getPrimaryPhone();
			displayName2 = contact.getDisplayName2();
		}
		setPhoto2(contact.getPhoto2());
		setNote(contact.getNote());
		setDepartment(contact.getDepartment());
		setAddress(contact.getAddress());
		// The phone list object is shared with contact from here on, not copied.
		phones2 = contact.getPhones2();
		List list = contact.getEmails();
		// Drops this contact's entries of any kind but other, counting down so a removal never
		// shifts an index not yet visited. The other contact's entries are then appended, e.g.
		// [email, other] plus [im] gives [other, im].
		if (emails != null && emails.size() > 0)
		{
			for (int i = -1 + emails.size(); i >= 0; i--)
				if (!"other".equals(((ContactEntry)emails.get(i)).getKind()))
					emails.remove(i);

		}
		if (list != null && list.size() > 0)
		{
			if (emails == null)
				emails = new ArrayList();
			for (int j = 0; j < list.size(); j++)
				emails.add(list.get(j));
		}
	}

	public void setDisplayName2(String s)
	{
		displayName2 = s;
	}

	public void setCreatedTime2(long l)
	{
		createdTime2 = l;
	}

	public void setGroupId(int i)
	{
		groupId = i;
	}

	public void setGivenName(String s)
	{
		givenName = s;
	}

	public void setFamilyName(String s)
	{
		familyName = s;
	}

	public void setOrganization2(String s)
	{
		organization = s;
	}

	public void setWebsite(String s)
	{
		website = s;
	}

	public void setPostalAddress(String s)
	{
		postalAddress = s;
	}

	public void setModifiedTime2(long l)
	{
		modifiedTime2 = l;
	}

	public void setPrimaryPhone(String s)
	{
		primaryPhone = s;
	}

	public void setRevision(int i)
	{
		revision = i;
	}

	public void setSortIndex(int i)
	{
		sortIndex = i;
	}

	public void setSortName(String s)
	{
		sortName = s;
	}

	public void setPhoneNumber(String s)
	{
		setOrganization(s);
	}

	/**
	 * -1 stores a null user id; any other value stores its decimal text, e.g. 42 becomes "42".
	 */
	public void setCloudId(long l)
	{
		String s;
		if (l == -1L)
			s = null;
		else
			s = String.valueOf(l);
		setUserId(s);
	}

	public String getGivenName()
	{
		return givenName;
	}

	public String getFamilyName()
	{
		return familyName;
	}

	public String getOrganization2()
	{
		return organization;
	}

	public int getPhotoId()
	{
		return photoId;
	}

	public String getWebsite()
	{
		return website;
	}

	public String getPostalAddress()
	{
		return postalAddress;
	}

	public long getModifiedTime2()
	{
		return modifiedTime2;
	}

	public long getCreatedTime2()
	{
		return createdTime2;
	}

	public List getGroupIds2()
	{
		return groupIds2;
	}

	public int getGroupId()
	{
		return groupId;
	}

	public String getDisplayName2()
	{
		return displayName2;
	}

	public String getPrimaryPhone()
	{
		return primaryPhone;
	}

	public String getSortName()
	{
		return sortName;
	}

	public int getRevision()
	{
		return revision;
	}

	public int getSortIndex()
	{
		return sortIndex;
	}

	public List getAttributes()
	{
		return attributes;
	}

	/**
	 * Inverse of setCloudId: a null user id gives -1, otherwise it is parsed as a long, and text
	 * that is not a number throws NumberFormatException.
	 */
	public long getCloudId()
	{
		long l;
		if (getUserId() == null)
			l = -1L;
		else
			l = Long.valueOf(getUserId()).longValue();
		return l;
	}

	public void setPhotoId(int i)
	{
		photoId = i;
	}

	/**
	 * phones2 and emails get fresh lists so adding or removing on the clone leaves the original's
	 * lists alone; the entries themselves are shared. Empty lists are replaced as well
	 */
	public Contact clone() throws CloneNotSupportedException
	{
		Contact contact = (Contact)super.clone();
		List list = contact.getPhones2();
		if (list != null)
		{
			ArrayList arraylist1 = new ArrayList();
			for (int i1 = 0; i1 < list.size(); i1++)
				arraylist1.add(list.get(i1));

			contact.setPhones2(arraylist1);
		}
		List list1 = contact.getEmails();
		if (list1 != null)
		{
			ArrayList arraylist = new ArrayList();
			for (int i = 0; i < list1.size(); i++)
				arraylist.add(list1.get(i));

			contact.setEmails(arraylist);
		}
		return contact;
	}

	public int getId() { return revision; }
	public void setId(int i) { revision = i; }
	public int getRawContactId() { return revision; }
	public void setRawContactId(int i) { revision = i; }
	public int getContactId() { return revision; }
	public String getName() { return getDisplayName(); }
	public void setName(String s) { setDisplayName(s); }
	/** the name's pinyin syllables, the sort key of the list */
	public String getPinyin() { return organization; }
	/**
	 * Returns the company slot, the value setCompany and setPhoneNumber write.
	 */
	public String getFirstPart() { return getOrganization(); }
	public void setCompany(String s) { setOrganization(s); }
	public String getPosition() { return getTitle(); }
	public void setPosition(String s) { setTitle(s); }
	public void setJob(String s) { setTitle(s); }
	public String getBirthday() { return getEmail(); }
	public void setBirthday(String s) { setEmail(s); }
	public String getHomeAddress() { return getDepartment(); }
	public void setHomeAddress(String s) { setDepartment(s); }
	public String getWorkAddress() { return getAddress(); }
	public void setWorkAddress(String s) { setAddress(s); }
	public String getNotes() { return getNote(); }
	public void setNotes(String s) { setNote(s); }
	/** 1 when the contact is in the favourites */
	public int getFavorite() { return favorite; }
	public void setFavorite(int i) { favorite = i; }
	public int getCollected() { return favorite; }
	public void setCollected(int i) { favorite = i; }
	public int getShareState() { return favorite; }
	public int getGroupFlag() { return favorite; }
	public void setGroupFlag(int i) { favorite = i; }
	public List getEntries() { return emails; }
	public void setEntries(List list) { emails = list; }
	@Override
	public List<PhoneEntry> getPhones() { return phones2; }
	@Override
	public void setPhones(List list) { phones2 = list; }
	@Override
	public byte[] getPhoto() { return photo2; }
	@Override
	public void setPhoto(byte[] abyte0) { photo2 = abyte0; }
	public String getPhoneNumber() { return primaryPhone; }
	public void setPrimaryNumber(String s) { primaryPhone = s; }
	/** 1 edited, 2 new: the impflag column */
	public void setEditState(int i) { flags = i; }
	public List getSharedGroups() { return attributes; }
	public void setGroup(SortOrderEntry sortorderentry) { addAttribute(sortorderentry); }
	public void setGroupOrder(int i) { groupOrder = i; }
	/** Long.MAX_VALUE while unset */
	public long getContactSn() { return contactSn; }
	public void setContactSn(long l) { contactSn = l; }
	public int getFriendship() { return friendship; }
	public void setFriendship(int i) { friendship = i; }
	/** the custom ringtone uri, null for the default */
	public String getRingtone() { return ringtone; }
	public void setRingtone(String s) { ringtone = s; }
	/**
	 * Account name and display name are one value here.
	 */
	public String getAccountName() { return getDisplayName(); }
	public void setAccountName(String s) { setDisplayName(s); }
}
