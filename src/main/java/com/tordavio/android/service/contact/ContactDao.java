/*
 * Keeps address-book contacts in a local SQLite store through BaseDao. The contact table holds one
 * row per contact; the phones and econnections tables hold child rows whose contactid column is
 * the contact row's _id. That _id travels in memory as Contact.getGroupId. Rows with backupfrom 0
 * are the primary copy for an abid, and rows with a non-zero backupfrom are extra copies. Reads
 * select CONTACT_COLUMNS and hand each row to readContact, which maps columns by position and then
 * loads the children. Writes store the contact row first and then delete and re-insert its phones
 * and econnections, while the impflag column carries a state of 0, 1, 2 or 3.
 */
package com.tordavio.android.service.contact;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.contact.model.ContactEntry;
import com.tordavio.android.contact.model.IndexRange;
import com.tordavio.android.contact.model.PhoneEntry;
import com.tordavio.android.contact.model.SortOrderEntry;
import com.tordavio.android.util.ThemeHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class ContactDao extends BaseDao {
    /**
     * Column order is part of the contract: readContact reads every value by position, so
     * inserting, removing or reordering a name here shifts every later field. For example, _id
     * must stay at index 20 and impflag at index 21. The contactid column is a separate stored id
     * and is not the key the phones and econnections rows use.
     */
    private static final String CONTACT_COLUMNS =
        "id,abid,contactsn,hozomid,displayname,phonenumber,nickname, organization,position,birthday,friendship,location,constellation,avatar,workaddress, homeaddress,notes,backupfrom,contactid,groupindex, _id, impflag,expflag,favorite";

    public ContactDao(Context context) {
        super(context);
    }

    /**
     * Turns the current cursor row into a Contact, assuming the cursor selected CONTACT_COLUMNS.
     * It then issues two more queries, for phones and for econnections, keyed by the row's _id.
     * Each contact built this way therefore costs three queries.
     */
    private synchronized Contact readContact(Cursor cursor) {
        Contact contact = new Contact();
        // Starts at 1 because index 0 is the id column, which is never copied into the Contact.
        // Index 1 is abid, which is stored as the revision.
        int i = 0 + 1;
        contact.setRevision(cursor.getInt(i));
        i++;
        contact.setContactSn(cursor.getLong(i));
        i++;
        contact.setModifiedTime2(cursor.getLong(i));
        i++;
        contact.setDisplayName(cursor.getString(i));
        i++;
        contact.setPrimaryPhone(cursor.getString(i));
        i++;
        contact.setNickname(cursor.getString(i));
        i++;
        contact.setOrganization(cursor.getString(i));
        i++;
        contact.setTitle(cursor.getString(i));
        i++;
        contact.setBirthday(cursor.getString(i));
        i++;
        contact.setFriendship(cursor.getInt(i));
        i++;
        contact.setDisplayName2(cursor.getString(i));
        i++;
        contact.setSortName(cursor.getString(i));
        i++;
        // The avatar (index 13) is assigned only when the helper reports the blob non-empty, so a
        // null or empty avatar leaves the Contact's photo at its default.
        byte[] rawImage = cursor.getBlob(i);
        if (ThemeHelper.isNotEmpty(rawImage)) {
            contact.setPhoto2(rawImage);
        }
        i++;
        contact.setWorkAddress(cursor.getString(i));
        i++;
        contact.setHomeAddress(cursor.getString(i));
        i++;
        contact.setNotes(cursor.getString(i));
        i++;
        // Index 17 is backupfrom, held as the sort index. Index 18 is contactid, held as the cloud
        // id, and index 19 is groupindex, held as the sync state.
        contact.setSortIndex(cursor.getInt(i));

        i++;
        contact.setCloudId(cursor.getLong(i));
        i++;
        contact.setSyncState(cursor.getInt(i));
        i++;

        // Index 20 is the row's _id. It is kept as groupId, and every later write and child query
        // uses that value to find this row's phones and econnections.
        int id = cursor.getInt(i);
        contact.setGroupId(id);
        i++;
        // Index 21 is impflag (held as flags), index 22 is expflag (held as status) and index 23
        // is favorite.
        contact.setFlags(cursor.getInt(i));
        i++;
        contact.setStatus(cursor.getInt(i));
        i++;
        contact.setFavorite(cursor.getInt(i));

        contact.setPhones2(loadPhones(id));
        contact.setEmails(loadEConnections(id));
        return contact;
    }

    /**
     * Finds the first source entry whose type name and number both equal the target's and copies
     * that entry's index onto the target. If nothing matches, the target keeps its own index.
     */
    private void copyPhoneIndex(List sources, PhoneEntry target) {
        for (PhoneEntry entry : (List<PhoneEntry>)sources) {
            if (entry.getTypeName().equals(target.getTypeName())
                && entry.getNumber().equals(target.getNumber())) {
                target.setIndex(entry.getIndex());
                break;
            }
        }
    }

    /**
     * Loads the phone rows owned by the contact row with this _id. They are ordered by the numeric
     * type code written by insertPhone, then by phone_index, so the list order is stable between
     * loads.
     */
    private synchronized List loadPhones(int id) {
        Cursor cursor =
            rawQuery(
                        "select phone_id, phone_type, phone_number, phone_index from phones where contactid = ? order by phone_int_type asc, phone_index asc",
                        new String[] { String.valueOf(id) });
        // Stays null when the contact has no phone rows, so callers receive null rather than an
        // empty list.
        List phones = null;
        if (cursor.moveToFirst()) {
            phones = new ArrayList();
            do {
                PhoneEntry phone = new PhoneEntry();
                phone.setType(cursor.getInt(0));
                phone.setTypeName(cursor.getString(1));
                phone.setNumber(cursor.getString(2));
                phone.setIndex(cursor.getInt(3));
                // Each entry records the owning contact row's _id.
                phone.setPosition(id);
                phones.add(phone);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return phones;
    }

    /**
     * Loads econnection rows for the contact row with this _id, ordered by the numeric type code
     * that insertEConnection stores. Like loadPhones, it returns null when there are none.
     */
    private synchronized List loadEConnections(int id) {
        Cursor cursor =
            rawQuery(
                        "select econnection_id, econnection_kind, econnection_type, econnection_value, econnection_index from econnections where contactid = ? order by econnection_int_type asc",
                        new String[] { String.valueOf(id) });
        List eConnections = null;
        if (cursor.moveToFirst()) {
            eConnections = new ArrayList();
            do {
                ContactEntry entry = new ContactEntry();
                entry.setType2(cursor.getInt(0));
                entry.setKind(cursor.getString(1));
                entry.setTypeName(cursor.getString(2));
                entry.setValue(cursor.getString(3));
                entry.setIndex(cursor.getInt(4));
                // The owning contact row's _id is stored as the entry's server id.
                entry.setServerId(id);
                eConnections.add(entry);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return eConnections;
    }

    /**
     * Adds one group_membership row: the range's end index becomes sys_groupId and its length
     * becomes contact_abId. It returns the new row id narrowed to int.
     */
    public int insertMembership(IndexRange range) {
        ContentValues cv = new ContentValues();
        cv.put("sys_groupId", range.getEndIndex());
        cv.put("contact_abId", range.getLength());
        return (int) insertOrThrow("group_membership", "id", cv);
    }

    /**
     * Looks up by the stored contactid column and considers only primary rows. It returns null
     * when no row matches, and the first row read when several do.
     */
    public Contact getContactByContactId(long cloudId) {
        Cursor cursor =
            rawQuery(
                        "SELECT "
                            + CONTACT_COLUMNS
                            + " FROM contact WHERE contactid = ? AND backupfrom = 0",
                        new String[] {String.valueOf(cloudId)});
        Contact contact = null;
        if (cursor.moveToFirst()) {
            contact = readContact(cursor);
        }
        cursor.close();
        return contact;
    }

    /**
     * Returns the display names whose birthday text ends with the suffix. The suffix goes through
     * LIKE after a leading "%", so "%" or "_" inside it act as wildcards.
     */
    public List findNamesByBirthday(int month, String suffix) {
        List names = new ArrayList();
        Cursor cursor =
            rawQuery(
                        "SELECT displayname FROM contact WHERE birthday like ?",
                        new String[] { "%" + suffix });
        // A null cursor yields null, while a query with no matches yields an empty list.
        if (cursor == null) {
            names = null;
        } else {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
            cursor.close();
        }
        return names;
    }

    /**
     * Returns every row with the given impflag, whatever its backupfrom value, or null when none
     * match.
     */
    public List loadContactsByImpFlag(int flag) {
        Cursor cursor =
            rawQuery("select " + CONTACT_COLUMNS + " from contact where impflag = "
                             + flag, (String[])null);
        List contacts;
        if (cursor.moveToFirst()) {
            contacts = new ArrayList();
            do {
                contacts.add(readContact(cursor));
            } while (cursor.moveToNext());
        } else {
            contacts = null;
        }
        cursor.close();
        return contacts;
    }

    @Override
    public void beginTransaction() {
        super.beginTransaction();
    }

    /**
     * Acts only when count is exactly 1. In that case the primary row for the abid is moved from
     * impflag 0 to 1, and any other impflag value is left unchanged.
     */
    public void markImported(int id, int count) {
        if (count == 1) {
            Cursor cursor =
                rawQuery("SELECT impFlag FROM contact WHERE abid = " + id
                                 + " AND backupfrom = 0", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    if (cursor.getInt(0) == 0) {
                        ContentValues cv = new ContentValues();
                        cv.put("impflag", 1);
                        update("contact", cv, "abid = " + id
                                          + " and backupfrom = 0", null);
                    }
                }
                cursor.close();
            }
        }
    }

    /**
     * True when at least one non-primary row (backupfrom not 0) exists for this abid.
     */
    public boolean hasBackupRecord(int id) {
        Cursor cursor =
            rawQuery(
                        "select _id from contact where abid = ? and backupfrom != 0",
                        new String[] { String.valueOf(id) });
        boolean result = false;
        if (cursor != null) {
            result = cursor.getCount() > 0;
            cursor.close();
        }
        return result;
    }

    /**
     * Writes the contact row like updateContact, with two differences: impflag is always stored as
     * 0 and mirrored into the object, and favorite is not written. A non-zero groupId updates that
     * row, while zero inserts a new one. Phones and econnections are then replaced.
     */
    public boolean removeListener(Contact contact) {
        ContentValues cv = new ContentValues();
        cv.put("abid", contact.getRevision());
        cv.put("hozomid", contact.getModifiedTime2());
        cv.put("contactid", contact.getCloudId());
        cv.put("displayname", contact.getDisplayName());
        cv.put("phonenumber", contact.getPrimaryPhone());
        cv.put("organization", contact.getOrganization());
        // The position column is written from the search key. readContact reads the same column
        // back through setTitle.
        cv.put("position", contact.getSearchKey());
        cv.put("birthday", contact.getBirthday());
        cv.put("friendship", contact.getFriendship());
        // location is written from displayName2 and constellation from sortName, the reverse of
        // readContact's mapping. lastnamepy is written from organization2 and is used only by the
        // sort in queryContacts.
        cv.put("location", contact.getDisplayName2());
        cv.put("constellation", contact.getSortName());
        cv.put("lastnamepy", contact.getOrganization2());
        if (ThemeHelper.isNotEmpty(contact.getPhoto2())) {
            cv.put("avatar", contact.getPhoto2());
        }
        cv.put("homeaddress", contact.getHomeAddress());
        cv.put("workaddress", contact.getWorkAddress());
        cv.put("notes", contact.getNotes());
        // The sort index becomes backupfrom, so it decides whether this row is primary (0) or a
        // copy.
        cv.put("backupfrom", contact.getSortIndex());
        cv.put("impflag", 0);
        contact.setFlags(0);
        long id = contact.getGroupId();
        long contactSn = contact.getContactSn();
        cv.put("contactsn", contactSn);

        // A non-zero groupId is an existing row's _id. If the update touches no rows, the method
        // returns false before any child rows are changed.
        if (id != 0) {
            if (update("contact", cv, "_id = ?",
                                  new String[] { String.valueOf(id) }) == 0) {
                return false;
            }
            try {
                delete("phones", "contactid = ?", new String[] { String.valueOf(id) });
                delete("econnections", "contactid = ?",
                           new String[] { String.valueOf(id) });
                List phones = contact.getPhones();
                if (phones != null) {
                    for (PhoneEntry entry : (List<PhoneEntry>)phones) {
                        // Removes every "+86" occurrence in the number, not only a leading one.
                        // For example, "+8613912345678" is stored as "13912345678". The entry in
                        // the caller's list is changed too.
                        if (entry.getNumber().startsWith("+86")) {
                            entry.setNumber(entry.getNumber().replace("+86", ""));
                        }
                        insertPhone(entry, id);
                    }
                }
                List emails = contact.getEmails();
                if (emails != null) {
                    for (ContactEntry entry : (List<ContactEntry>)emails) {
                        insertEConnection(entry, id);
                    }
                }
                return true;
            } catch (Exception e) {
                return false;
            }
        } else {
            // Long.MAX_VALUE in contactSn means no serial yet, so the current time in milliseconds
            // is stored instead.
            if (contactSn == Long.MAX_VALUE) {
                cv.put("contactsn", System.currentTimeMillis());
                try {
                    // Sleeping one millisecond makes the next timestamp read on this thread a
                    // later value, which keeps serials from back-to-back inserts apart.
                    Thread.sleep(1);
                } catch (Exception e) {
                    // ignore
                }
            }
            try {
                // The new row id becomes the contact's groupId, so the child inserts below and
                // later updates use it. A failed insert is logged and ends the method with false.
                id = insertOrThrow("contact", null, cv);
                contact.setGroupId((int) id);
            } catch (Exception e) {
                Log.i("hozom", "insert exception:" + e.toString());
                id = -1;
            }
            if (id == -1) {
                return false;
            }
            // The deletes clear any child rows that still carry this id before the current lists
            // are written.
            try {
                delete("phones", "contactid = ?", new String[] { String.valueOf(id) });
                delete("econnections", "contactid = ?",
                           new String[] { String.valueOf(id) });
                List phones = contact.getPhones();
                if (phones != null) {
                    for (PhoneEntry entry : (List<PhoneEntry>)phones) {
                        if (entry.getNumber().startsWith("+86")) {
                            entry.setNumber(entry.getNumber().replace("+86", ""));
                        }
                        insertPhone(entry, id);
                    }
                }
                List emails = contact.getEmails();
                if (emails != null) {
                    for (ContactEntry entry : (List<ContactEntry>)emails) {
                        insertEConnection(entry, id);
                    }
                }
                return true;
            } catch (Exception e) {
                // ignore
            }
            return false;
        }
    }

    /**
     * Writes a contact into the primary row for its abid inside a transaction, or adds it when
     * there is no such row. fromServer decides the impflag kept locally. It returns true only when
     * the row update and every child insert succeed.
     */
    public boolean syncContact(Contact contact, boolean fromServer) {
        String sql = "SELECT _id, impflag FROM contact WHERE backupfrom = 0 AND abid = " + contact.getRevision();
        Cursor cursor = rawQuery(sql, null);
        boolean result = false;
        if (cursor.moveToFirst()) {
            // The transaction is opened only on the update path. The insert path through
            // addContact runs without one.
            beginTransaction();
            int id = cursor.getInt(0);
            int impFlag = cursor.getInt(1);
            // For a local change, a stored impflag of 0 becomes 1 and any other value is kept: a
            // stored 2 stays 2. For a server change, the object's flag is set to 0, while the
            // column is written with the value read from the row.
            if (!fromServer) {
                if (impFlag == 0) {
                    impFlag = 1;
                }
                contact.setFlags(impFlag);
            } else
                contact.setFlags(0);
            // Child rows are deleted before the contact row is updated. If the update then matches
            // nothing, the transaction is ended without commitTransaction.
            delete("phones", "contactid = " + id, null);
            delete("econnections", "contactid = " + id, null);
            // buildUpdateValues limits the update to the display fields plus favorite. Identity
            // columns such as contactid and contactsn keep their stored values.
            ContentValues cv = buildUpdateValues(contact);
            cv.put("impflag", impFlag);
            if (update("contact", cv, "backupfrom = 0 AND abId = "
                                          + contact.getRevision(),
                               null) > 0) {
                List phones = contact.getPhones();
                int phoneCount = 0;
                int insertedPhoneCount = 0;
                if (ThemeHelper.isNotEmpty(phones)) {
                    phoneCount = phones.size();
                    boolean added = false;
                    for (PhoneEntry entry : (List<PhoneEntry>)phones) {
                        added = insertPhone(entry, id);
                        if (added) {
                            insertedPhoneCount++;
                        }
                    }
                }
                List emails = contact.getEmails();
                int emailCount = 0;
                int insertedEmailCount = 0;
                if (ThemeHelper.isNotEmpty(emails)) {
                    emailCount = emails.size();
                    boolean added = false;
                    for (ContactEntry entry : (List<ContactEntry>)emails) {
                        added = insertEConnection(entry, id);
                        if (added) {
                            insertedEmailCount++;
                        }
                    }
                }
                // Counts are compared with list sizes. For example, three phones with only two
                // successful inserts leads to endTransaction instead of commitTransaction, and the
                // method returns false.
                if (insertedPhoneCount == phoneCount
                    && insertedEmailCount == emailCount) {
                    commitTransaction();
                    result = true;
                } else {
                    endTransaction();
                    result = false;
                }
            } else
                endTransaction();
        } else {
            // A contact with no primary row gets flag 0 when it comes from the server and 2
            // otherwise, and is then stored through addContact.
            if (fromServer)
                contact.setFlags(0);
            else {
                contact.setFlags(2);
            }
            result = addContact(contact);
        }
        // The lookup cursor stays open until here, so it is closed on both paths.
        cursor.close();
        return result;
    }

    /**
     * Stores one econnection under the given contact row _id. It returns true when the new row id
     * is positive.
     */
    public boolean insertEConnection(ContactEntry entry, long id) {
        ContentValues cv = new ContentValues();
        cv.put("contactid", id);
        cv.put("econnection_id", entry.getType2());
        cv.put("econnection_kind", entry.getKind());
        // The numeric code derived from the type name is what loadEConnections sorts on. The
        // readable type name is kept beside it.
        cv.put("econnection_int_type",
               ContactEntry.codeFromName(entry.getTypeName()));
        cv.put("econnection_type", entry.getTypeName());
        cv.put("econnection_value", entry.getValue());
        cv.put("econnection_index", entry.getIndex());
        return insertOrThrow("econnections", null, cv) > 0;
    }

    /**
     * Stores one phone under the given contact row _id. It returns true when the new row id is
     * positive.
     */
    public boolean insertPhone(PhoneEntry entry, long id) {
        ContentValues cv = new ContentValues();
        cv.put("contactid", id);
        cv.put("phone_id", entry.getType());
        // phone_int_type is the code derived from the type name, and it is the first sort key in
        // loadPhones.
        cv.put("phone_int_type", entry.codeFromName(entry.getTypeName()));
        cv.put("phone_type", entry.getTypeName());
        cv.put("phone_number", entry.getNumber());
        cv.put("phone_index", entry.getIndex());
        return insertOrThrow("phones", null, cv) > 0;
    }

    /**
     * Returns the primary row for this abid, or null. Several writers use it to recover the row's
     * _id.
     */
    public Contact getContactByAbId(int abId) {
        Cursor cursor =
            rawQuery(
                        "select "
                            + CONTACT_COLUMNS
                            + " from contact where abid = ? and backupfrom = 0",
                        new String[] { String.valueOf(abId) });
        Contact contact = null;
        if (cursor.moveToFirst()) {
            contact = readContact(cursor);
        }
        cursor.close();
        return contact;
    }

    /**
     * Looks up a primary row by its contactsn serial, the value stamped on insert.
     */
    public Contact getContactBySn(long contactSn) {
        Cursor cursor =
            rawQuery(
                        "select "
                            + CONTACT_COLUMNS
                            + " from contact where contactsn = ? and backupfrom = 0",
                        new String[] { String.valueOf(contactSn) });
        Contact contact = null;
        if (cursor.moveToFirst()) {
            contact = readContact(cursor);
        }
        cursor.close();
        return contact;
    }

    /**
     * Returns every row with the given expflag, whatever its backupfrom value, or null when none
     * match. readContact exposes expflag as the status.
     */
    public List loadContactsByExpFlag(int flag) {
        Cursor cursor =
            rawQuery("select " + CONTACT_COLUMNS + " from contact where expflag = "
                             + flag, (String[])null);
        List contacts;
        if (cursor.moveToFirst()) {
            contacts = new ArrayList();
            do {
                contacts.add(readContact(cursor));
            } while (cursor.moveToNext());
        } else {
            contacts = null;
        }
        cursor.close();
        return contacts;
    }

    /**
     * Reads the sorted rows from queryContacts and attaches group memberships to each contact.
     * Each contact costs its readContact queries plus one membership query. The method returns
     * null when the cursor is null or empty.
     */
    public List loadAllContacts(boolean excludeDeleted) {
        Cursor cursor = queryContacts(excludeDeleted);
        if (cursor == null)
            return null;
        List contacts;
        if (cursor.moveToFirst()) {
            contacts = new ArrayList();
            do {
                Contact contact = readContact(cursor);
                // LEFT JOIN keeps memberships whose sys_groupId has no contactGroup row. For
                // those, the second column is NULL.
                Cursor idCursor =
                    rawQuery("SELECT a.sys_groupId, b.hozom_groupId FROM group_membership AS a LEFT JOIN contactGroup AS b ON a.sys_groupId = b.sys_groupId WHERE a.contact_abId = "
                                     + contact.getRevision(), null);
                if (idCursor != null) {
                    while (idCursor.moveToNext()) {
                        int sysId = idCursor.getInt(0);
                        int hozomId = idCursor.getInt(1);
                        // The contactGroup id is added as a backup id and the system group id as a
                        // group id, one pair per membership row.
                        contact.addBackupId(hozomId);
                        contact.addGroupId(sysId);
                    }
                    idCursor.close();
                }
                contacts.add(contact);

            } while (cursor.moveToNext());
        } else {
            contacts = null;
        }
        cursor.close();
        return contacts;
    }

    @Override
    public void commitTransaction() {
        super.commitTransaction();
    }

    /**
     * Writes the full contact row and then replaces its phones and econnections. A non-zero
     * groupId updates that existing row; zero inserts a new row and stores the new _id back into
     * the Contact. Unlike removeListener, it keeps the caller's flags and also writes favorite.
     */
    public boolean updateContact(Contact contact) {
        ContentValues cv = new ContentValues();
        cv.put("abid", contact.getRevision());
        cv.put("hozomid", contact.getModifiedTime2());
        cv.put("contactid", contact.getCloudId());
        cv.put("displayname", contact.getDisplayName());
        cv.put("phonenumber", contact.getPrimaryPhone());
        cv.put("organization", contact.getOrganization());
        cv.put("position", contact.getSearchKey());
        cv.put("birthday", contact.getBirthday());
        cv.put("friendship", contact.getFriendship());
        cv.put("location", contact.getDisplayName2());
        cv.put("constellation", contact.getSortName());
        cv.put("lastnamepy", contact.getOrganization2());
        if (ThemeHelper.isNotEmpty(contact.getPhoto2())) {
            cv.put("avatar", contact.getPhoto2());
        }
        cv.put("homeaddress", contact.getHomeAddress());
        cv.put("workaddress", contact.getWorkAddress());
        cv.put("notes", contact.getNotes());
        cv.put("backupfrom", contact.getSortIndex());
        cv.put("impflag", contact.getFlags());
        cv.put("favorite", contact.getFavorite());
        long id = contact.getGroupId();
        long contactSn = contact.getContactSn();
        cv.put("contactsn", contactSn);

        if (id != 0) {

            // A flag of 1 is written again as 1, so the value placed in the values above stands.
            if (contact.getFlags() == 1) {
                cv.put("impflag", 1);
                contact.setFlags(1);
            }

            if (update("contact", cv, "_id = ?",
                                  new String[] { String.valueOf(id) }) == 0)
                return false;
        } else {
            // A Long.MAX_VALUE serial is replaced by the current time in milliseconds, and the new
            // row is flagged 2, both in the values and on the object.
            if (contactSn == Long.MAX_VALUE) {
                cv.put("impflag", 2);
                cv.put("contactsn", System.currentTimeMillis());
                contact.setFlags(2);
                try {
                    // The one-millisecond pause keeps the next timestamp on this thread from
                    // equalling this one.
                    Thread.sleep(1);
                } catch (Exception e) {
                    // ignore
                }
            }

            try {
                // After a successful insert, the new _id replaces groupId. The child inserts below
                // use it as their contactid.
                id = insertOrThrow("contact", null, cv);
                contact.setGroupId((int) id);
            } catch (Exception e) {
                Log.i("hozom", "insert exception:" + e.toString());
                id = -1;
            }

            if (id == -1)
                return false;
        }
        // This step runs for both the update and the insert paths. The delete-then-insert order
        // means stale phones and econnections are never merged with the new lists.
        try {
            delete("phones", "contactid = ?", new String[] { String.valueOf(id) });
            delete("econnections", "contactid = ?",
                       new String[] { String.valueOf(id) });
            List phones = contact.getPhones();
            if ((phones != null)) {
                for (PhoneEntry entry : (List<PhoneEntry>)phones) {
                    // Every "+86" inside the number is removed. For example, "+8602187654321"
                    // becomes "02187654321".
                    if (entry.getNumber().startsWith("+86")) {
                        entry.setNumber(entry.getNumber().replace("+86", ""));
                    }
                    insertPhone(entry, id);
                }
            }

            List emails = contact.getEmails();
            if (emails != null) {
                for (ContactEntry entry : (List<ContactEntry>) emails) {
                    insertEConnection(entry, id);
                }
            }

            // The results of insertPhone and insertEConnection are not checked here. Only an
            // exception makes the method return false, after the contact row has already been
            // written.
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns the abid of the contact owning the first matching phone row, or 0 when nothing
     * matches. It uses two queries: the phone's owning _id first, then that row's abid.
     */
    public int getAbIdByPhone(String phoneNumber) {
        String sql = null;
        String[] args = null;
        // numbers longer than 7 digits are matched on their last 7 digits
        if (phoneNumber.length() > 7) {
            sql = "select contactid from phones where phone_number like ?";
            args = new String[] { "%" + phoneNumber.substring(phoneNumber.length() - 7) };
        } else {
            sql = "select contactid from phones where phone_number = ?";
            args = new String[] { phoneNumber };
        }
        Cursor cursor = rawQuery(sql, args);
        // When no phone matches, id stays 0 and the second query looks up _id 0.
        int id = 0;
        if (cursor.moveToFirst()) {
            id = cursor.getInt(0);
        }
        cursor.close();
        Cursor abIdCursor = rawQuery("select abid from contact where _id = " + id, null);
        int abId = 0;
        if (abIdCursor.moveToFirst()) {
            abId = abIdCursor.getInt(0);
        }
        abIdCursor.close();
        return abId;
    }

    /**
     * Returns the stored contactid for an abid, or -1 when no row exists. No backupfrom filter is
     * applied, so the first row with that abid supplies the value, whether primary or a copy.
     */
    public long getContactIdByAbId(int abId) {
        long contactId = -1;
        Cursor cursor = rawQuery("select contactid from contact where abid = " + abId, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                contactId = cursor.getLong(0);
            }
            cursor.close();
        }
        return contactId;
    }

    /**
     * Selects contacts whose hozomid appears in the friend table for this owner. It returns null
     * for an owner id of 0 or below, and the caller must close the returned cursor.
     */
    public Cursor queryFriendContacts(long ownerHid) {
        if (ownerHid > 0) {
            return rawQuery(
                        "select "
                            + CONTACT_COLUMNS
                            + " from contact where hozomid in (select hozomid from friend where ownerhid = ?)",
                        new String[] { String.valueOf(ownerHid) });
        }
        return null;
    }

    /**
     * Builds the primary-row query used by loadAllContacts. The caller owns and must close the
     * cursor.
     */
    public Cursor queryContacts(boolean excludeDeleted) {
        String sql = "select " + CONTACT_COLUMNS + " from contact where backupfrom = 0 ";
        if (excludeDeleted) {
            // impflag 3 is the value removeContact sets instead of deleting, so excludeDeleted
            // hides those rows.
            sql += " and impflag <> 3";
        }
        // Rows are sorted by groupindex, then lastnamepy, then displayname. lastnamepy is not in
        // CONTACT_COLUMNS and serves only as a sort key.
        return rawQuery(sql + " order by groupindex asc, lastnamepy asc, displayname asc", null);
    }

    @Override
    public void endTransaction() {
        super.endTransaction();
    }

    /**
     * Ensures a primary row exists for the contact's abid. If none exists, the contact is added
     * with flag 2. If one exists with impflag 0, a copy is first made through restoreContact and
     * the primary row is then set to impflag 1.
     */
    public boolean saveContact(Contact contact) {
        int rev = contact.getRevision();
        Cursor cursor =
            rawQuery("SELECT impFlag FROM contact WHERE abid = " + rev
                             + " AND backupfrom = 0", null);
        boolean found = false;
        // -1 marks that no row was read, and is only checked through found.
        int state = -1;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                state = cursor.getInt(0);
                found = true;
            }
            cursor.close();
        }
        boolean result;
        if (!found) {
            contact.setFlags(2);
            result = addContact(contact);
        } else {
            ContentValues cv = new ContentValues();
            // The copy is taken before impflag changes, so it keeps the row as it was.
            if (state == 0) {
                restoreContact(rev);
                cv.put("impflag", 1);
            }
            result = update("contact", cv, "abid = " + rev
                                            + " and backupfrom = 0", null) > 0;
        }
        return result;
    }

    /**
     * Numbers longer than 7 characters match any stored phonenumber ending in their last seven.
     * For example, "13912345678" becomes the pattern "%2345678". Shorter numbers must match
     * exactly. The first matching row's location is returned, or null when nothing matches.
     */
    public String getLocationByPhone(String phoneNumber) {
        String sql = null;
        String[] args = null;
        if (phoneNumber.length() > 7) {
            sql = "select location from contact where phonenumber like ?";
            args = new String[] { "%" + phoneNumber.substring(phoneNumber.length() - 7) };
        } else {
            sql = "select location from contact where phonenumber = ?";
            args = new String[] { phoneNumber };
        }
        Cursor cursor = rawQuery(sql, args);
        String result = null;
        if (cursor.moveToFirst()) {
            result = cursor.getString(0);
        }
        cursor.close();
        return result;
    }

    /**
     * Reads every friend contact for the owner into Contact objects. It returns null when the
     * owner id is 0 or below, or when no rows match.
     */
    public List loadFriendContacts(long ownerHid) {
        Cursor cursor = queryFriendContacts(ownerHid);
        List contacts = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                contacts = new ArrayList();
                do {
                    contacts.add(readContact(cursor));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return contacts;
    }

    /**
     * Removes the phones and econnections of the primary row's _id, then every contact row with
     * that abid, copies included. It returns false when no primary row exists or nothing was
     * deleted.
     */
    public boolean deleteByAbId(int abId) {
        Contact contact = getContactByAbId(abId);
        boolean result = false;
        if (contact != null) {
            long id = contact.getGroupId();
            delete("phones", "contactid = ?", new String[] { String.valueOf(id) });
            delete("econnections", "contactid = ?",
                       new String[] { String.valueOf(id) });
            if (delete("contact", "abid = ?",
                       new String[] { String.valueOf(abId) }) == 0) {
                result = false;
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Writes only the favorite column on the primary row, promoting impflag from 0 to 1 on the
     * way. When no primary row exists, the whole contact is added with flag 2 instead.
     */
    public boolean updateFavorite(Contact contact) {
        int rev = contact.getRevision();
        String sql = "SELECT impFlag FROM contact WHERE abid = " + rev
                         + " AND backupfrom = 0";
        Cursor cursor = rawQuery(sql, null);
        boolean found = false;
        int impFlag = -1;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                impFlag = cursor.getInt(0);
                found = true;
            }
            cursor.close();
        }
        boolean result;
        if (!found) {
            contact.setFlags(2);
            result = addContact(contact);
        } else {
            ContentValues cv = new ContentValues();
            cv.put("favorite", contact.getFavorite());
            if (impFlag == 0)
                cv.put("impflag", 1);
            result = update("contact", cv, "abid = " + rev
                                            + " and backupfrom = 0", null) > 0;
        }
        return result;
    }

    /**
     * Collects each positive contactid of primary rows as both key and value, so the map works as
     * a membership set for lookups by id.
     */
    public HashMap getContactIdMap() {
        String sql =
            "select contactid from contact where contactid > 0 and backupfrom = 0";
        Cursor cursor = rawQuery(sql, null);
        HashMap contactIdMap = new HashMap();
        if (cursor != null) {
            long id;
            while (cursor.moveToNext()) {
                id = cursor.getLong(0);
                contactIdMap.put(id, id);
            }
            cursor.close();
        }
        return contactIdMap;
    }

    /**
     * Copies the primary row for this abid into a new row. Setting the sort index to the abid
     * makes the copy's backupfrom equal the abid, and clearing groupId sends updateContact down
     * its insert path. The copy gets its own phones and econnections. A missing primary row makes
     * getContactByAbId return null, and the next line then throws.
     */
    public boolean restoreContact(int abId) {
        Contact contact = getContactByAbId(abId);
        contact.setSortIndex(contact.getRevision());
        contact.setGroupId(0);
        contact.setFlags(0);
        return updateContact(contact);
    }

    /**
     * Inserts a new contact row from toSyncValues and, if it gets a positive id, inserts its
     * phones and econnections under that id. The phone list is renumbered from 0 in list order.
     */
    public boolean addContact(Contact contact) {
        long id = insertOrThrow("contact", null, toSyncValues(contact));
        boolean result = false;
        if (id > 0) {
            List phones = contact.getPhones();
            int count = 0, index = 0;
            if (phones != null) {
                for (PhoneEntry entry : (List<PhoneEntry>)phones) {
                    if (entry.getNumber().startsWith("+86")) {
                        entry.setNumber(entry.getNumber().replace("+86", ""));
                    }
                    // For example, phones [a, b, c] get indices 0, 1 and 2 regardless of any
                    // indices they carried before.
                    entry.setIndex(index++);
                    insertPhone(entry, id);
                    count++;
                }
            }
            List emails = contact.getEmails();
            index = 0;
            if (emails != null) {
                for (ContactEntry entry : (List<ContactEntry>)emails) {
                    insertEConnection(entry, id);
                    index++;
                }
            }
            int phoneSize = phones == null ? 0 : phones.size();
            int emailSize = emails == null ? 0 : emails.size();
            // count and index are incremented once per loop pass, whatever each insert returned.
            // The check therefore compares the number of entries visited with the list sizes.
            result = (phoneSize == count && emailSize == index);
        }
        return result;
    }

    /**
     * Returns the avatar blob of the first contact whose phonenumber matches, using the same
     * last-seven-character rule as getLocationByPhone, or null when nothing matches.
     */
    public byte[] getAvatarByPhone(String phoneNumber) {
        String sql = null;
        String[] args = null;
        if (phoneNumber.length() > 7) {
            sql = "select avatar from contact where phonenumber like ?";
            args = new String[] { "%" + phoneNumber.substring(phoneNumber.length() - 7) };
        } else {
            sql = "select avatar from contact where phonenumber = ?";
            args = new String[] { phoneNumber };
        }
        Cursor cursor = rawQuery(sql, args);
        byte[] result = null;
        if (cursor.moveToFirst()) {
            result = cursor.getBlob(0);
        }
        cursor.close();
        return result;
    }

    /**
     * Returns the first row whose backupfrom equals the value. Passing an abid here finds a copy
     * made by restoreContact.
     */
    public Contact getContactByBackupFrom(int backupfrom) {
        Cursor cursor =
            rawQuery(
                        "select "
                            + CONTACT_COLUMNS
                            + " from contact where backupfrom = ?",
                        new String[] { String.valueOf(backupfrom) });
        Contact contact = null;
        if (cursor.moveToFirst()) {
            contact = readContact(cursor);
        }
        cursor.close();
        return contact;
    }

    /**
     * Returns the display name of the first contact whose phonenumber matches. Numbers longer than
     * seven characters are matched on their last seven, and shorter ones exactly.
     */
    public String getNameByPhone(String phoneNumber) {
        String sql = null;
        String[] args = null;
        if (phoneNumber.length() > 7) {
            sql = "select displayname from contact where phonenumber like ?";
            args = new String[] { "%" + phoneNumber.substring(phoneNumber.length() - 7) };
        } else {
            sql = "select displayname from contact where phonenumber = ?";
            args = new String[] { phoneNumber };
        }
        Cursor cursor = rawQuery(sql, args);
        String result = null;
        if (cursor.moveToFirst()) {
            result = cursor.getString(0);
        }
        cursor.close();
        return result;
    }

    /**
     * Fills an in-memory contact from its stored row. It reads the row's _id, birthday, impflag
     * and contactid, then appends stored econnections of kind "other" and copies stored phone
     * indices onto matching in-memory phones.
     */
    public void loadDetails(Contact contact) {
        // No backupfrom filter is applied, so the first row with this abid is used, whether
        // primary or a copy.
        Cursor cursor = rawQuery("SELECT _id, birthday, impflag, contactid FROM contact WHERE abid = " + contact.getRevision(), null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                contact.setGroupId(cursor.getInt(0));
                contact.setBirthday(cursor.getString(1));
                contact.setFlags(cursor.getInt(2));
                contact.setCloudId(cursor.getLong(3));
            }
            cursor.close();
        }
        // A groupId of 0 means no row was found, or the caller had none, so the child lookups are
        // skipped.
        if (contact.getGroupId() != 0) {
            Cursor emailCursor = rawQuery("SELECT econnection_kind, econnection_int_type, econnection_type, econnection_value, econnection_index FROM econnections WHERE contactid = " + contact.getGroupId(), null);
            if (emailCursor != null) {
                if (emailCursor.moveToFirst()) {
                    List emails = contact.getEmails();
                    if (emails == null) {
                        emails = new ArrayList();
                    }
                    do {
                        ContactEntry entry = new ContactEntry();
                        String kind = emailCursor.getString(0);
                        // Rows of any other kind are read but not added, so only "other" entries
                        // join the contact's existing list.
                        if ("other".equals(kind)) {
                            entry.setKind(kind);
                            entry.setSequence(emailCursor.getInt(1));
                            entry.setTypeName(emailCursor.getString(2));
                            entry.setValue(emailCursor.getString(3));
                            entry.setIndex(emailCursor.getInt(4));
                            emails.add(entry);
                        }
                    } while (emailCursor.moveToNext());
                    // The existing email list is extended rather than replaced, and a new list is
                    // created only when the contact had none.
                    contact.setEmails(emails);
                }
                emailCursor.close();
                Cursor phoneCursor = rawQuery("SELECT phone_type, phone_number, phone_index FROM phones WHERE contactid = " + contact.getGroupId(), null);
                if (phoneCursor != null) {
                    List phones = contact.getPhones();
                    // Stored phones are read only when the contact already has phones. The stored
                    // rows serve just as a source of indices and are discarded afterwards.
                    if (phones != null && phones.size() > 0) {
                        List phones_new = new ArrayList();
                        if (phoneCursor.moveToFirst()) {
                            do {
                                PhoneEntry entry = new PhoneEntry();
                                entry.setTypeName(phoneCursor.getString(0));
                                entry.setNumber(phoneCursor.getString(1));
                                entry.setIndex(phoneCursor.getInt(2));
                                phones_new.add(entry);
                            } while (phoneCursor.moveToNext());
                        }
                        // Each in-memory phone takes the index of the first stored phone with the
                        // same type name and number. For example, a stored ("mobile", "123", 2)
                        // gives index 2 to an in-memory ("mobile", "123").
                        for (PhoneEntry phone : (List<PhoneEntry>)phones) {
                            copyPhoneIndex(phones_new, phone);
                        }
                        phones_new.clear();
                    }
                    phoneCursor.close();
                }
            }
        }

    }

    /**
     * Deletes every phone, econnection and contact row inside one transaction. Group tables are
     * left as they are, and the method returns true in every case where no exception is thrown.
     */
    public boolean clearAll() {
        beginTransaction();
        delete("phones", null, null);
        delete("econnections", null, null);
        delete("contact", null, null);
        commitTransaction();
        return true;
    }

    /**
     * Builds the values for a brand-new row in addContact. Unlike updateContact, it does not write
     * location or constellation.
     */
    public ContentValues toSyncValues(Contact contact) {
        ContentValues cv = new ContentValues();
        cv.put("abId", contact.getRevision());
        // The serial is always the current time here; any contactSn already on the Contact is
        // ignored.
        cv.put("contactsn", System.currentTimeMillis());
        cv.put("hozomId", contact.getModifiedTime2());
        cv.put("displayName", contact.getDisplayName());
        cv.put("phoneNumber", contact.getPrimaryPhone());
        cv.put("impflag", contact.getFlags());
        cv.put("organization", contact.getOrganization());
        cv.put("position", contact.getSearchKey());
        cv.put("birthday", contact.getBirthday());
        cv.put("friendship", contact.getFriendship());
        cv.put("lastnamepy", contact.getOrganization2());
        if (ThemeHelper.isNotEmpty(contact.getPhoto2())) {
            cv.put("avatar", contact.getPhoto2());
        }
        cv.put("homeaddress", contact.getHomeAddress());
        cv.put("workaddress", contact.getWorkAddress());
        cv.put("notes", contact.getNotes());
        cv.put("backupfrom", contact.getSortIndex());
        cv.put("contactid", contact.getCloudId());
        cv.put("favorite", contact.getFavorite());
        return cv;
    }

    /**
     * Hard-deletes rows flagged 3 and all copies (backupfrom above 0). Child rows go first because
     * their delete selects contact _ids that the last statement removes. Any exception is
     * swallowed.
     */
    public void purgeDeleted() {
        try {
            execSQL("delete from phones where contactid in "
                        + "(select _id from contact where impflag = 3 or backupfrom > 0)");
            execSQL("delete from econnections where contactid in "
                        + "(select _id from contact where impflag = 3 or backupfrom > 0)");
            execSQL("delete from contact where impflag = 3 or backupfrom > 0");
        } catch (Exception e) {
        }
    }

    /**
     * Sets impflag to the value on every contact row, primary and copies alike.
     */
    public void resetImpFlag(int value) {
        execSQL("update contact set impflag = " + value);
    }

    /**
     * Builds the partial update that syncContact writes. Unlike the other builders, it puts avatar
     * even when the photo is null or empty, so such a contact clears the stored avatar.
     */
    public ContentValues buildUpdateValues(Contact contact) {
        ContentValues cv = new ContentValues();
        cv.put("avatar", contact.getPhoto2());
        cv.put("phoneNumber", contact.getPrimaryPhone());
        cv.put("displayName", contact.getDisplayName());
        cv.put("organization", contact.getOrganization());
        cv.put("position", contact.getSearchKey());
        cv.put("homeaddress", contact.getHomeAddress());
        cv.put("workaddress", contact.getWorkAddress());
        cv.put("birthday", contact.getBirthday());
        cv.put("notes", contact.getNotes());
        cv.put("favorite", contact.getFavorite());
        return cv;
    }

    /**
     * Counts all contact rows, copies included, so a table holding only copies is not empty.
     */
    public boolean isTableEmpty() {
        String sql = "Select Count(_id) From contact";
        return queryCount(sql, null) == 0;
    }

    /**
     * Moves every row in group index groupfrom back to 0. It returns true when at least one row
     * changed.
     */
    public boolean clearGroupIndex(int groupfrom) {
        ContentValues cv = new ContentValues();
        cv.put("groupindex", 0);
        return update("contact", cv, "groupindex=" + groupfrom, null) > 0;
    }

    /**
     * Returns the abids of primary rows marked favorite. The result is an empty list when there
     * are none, and null only when the cursor is null.
     */
    public List getFavoriteAbIds() {
        String sql =
            "SELECT abid FROM contact WHERE backupfrom = 0 and favorite = 1";
        Cursor cursor = rawQuery(sql, null);
        List favorites = null;
        if (cursor == null)
            favorites = null;
        else {
            favorites = new ArrayList();
            while (cursor.moveToNext()) {
                favorites.add(cursor.getInt(0));
            }
            cursor.close();
        }
        return favorites;
    }

    /**
     * Deletes a contact by abid in one of two ways, depending on whether a row with impflag 2
     * exists. With such a row, abid 42 loses its phones, econnections, contact rows and group
     * memberships. Otherwise every row with abid 42 is set to impflag 3, which queryContacts can
     * hide and purgeDeleted later removes.
     */
    public boolean removeContact(int revision) {
        String sql = "Select Count(*) From contact Where impflag = ";
        sql += 2;
        sql += " And abId = ";
        sql += revision;
        Cursor cursor = rawQuery(sql, null);
        boolean result = false;
        if (cursor == null)
            result = false;
        else {
            int count = 0;
            // A Count(*) query yields one row, so the else branch below is reached only when the
            // cursor has no rows at all.
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
                if (count > 0) {
                    String delPhone =
                        "Delete From phones Where contactId = (Select _id From contact Where abId = ";
                    delPhone += revision;
                    delPhone += " )";
                    String delEConnection =
                        "Delete From econnections Where contactId = (Select _id From contact Where abId = ";
                    delEConnection += revision;
                    delEConnection += " )";
                    String delContact = "Delete From contact Where abId = ";
                    delContact += revision;
                    String delContactGroup = "DELETE FROM group_membership WHERE contact_abId = ";
                    delContactGroup += revision;
                    // Phones and econnections are deleted before the contact row, because their
                    // subqueries look up the _id in that row.
                    execSQL(delPhone);
                    execSQL(delEConnection);
                    execSQL(delContact);
                    execSQL(delContactGroup);
                    result = true;
                } else if (count == 0) {
                    String delete =
                        "Update contact Set impflag = 3 Where abId = " + revision;
                    execSQL(delete);
                    result = true;
                }
            } else {
                result = false;
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Flags every contact row 2 and clears contactid to -1, primary rows and copies alike.
     */
    public void markAllUnsynced() {
        execSQL("UPDATE contact SET impflag = 2, contactid = -1");
    }

    /**
     * Returns the birthday of the first row with this abid, whether primary or a copy, or null
     * when none exists.
     */
    public String getBirthdayByAbId(int abId) {
        String sql = "Select birthday From contact Where abid = " + abId;
        Cursor cursor = rawQuery(sql, null);
        String birthday = null;
        if (cursor.moveToFirst()) {
            birthday = cursor.getString(0);
        }
        cursor.close();
        return birthday;
    }

    /**
     * Returns the econnections of the first contact row with this abid, never null. When no row
     * exists, id stays 0 and the econnection lookup uses contactid 0.
     */
    public List getEConnectionsByAbId(int abId) {
        List result = new ArrayList();
        String sql =
            "Select _id From contact Where abId = " + abId;
        Cursor cursor = rawQuery(sql, null);
        int id = 0;
        if (cursor.moveToFirst()) {
            id = cursor.getInt(0);
        }
        cursor.close();
        sql =
            "Select econnection_kind, econnection_int_type, econnection_type, econnection_value, econnection_index From econnections Where contactid = "
                + id;

        cursor = rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                ContactEntry entry = new ContactEntry();
                entry.setKind(cursor.getString(0));
                entry.setSequence(cursor.getInt(1));
                entry.setTypeName(cursor.getString(2));
                entry.setValue(cursor.getString(3));
                entry.setIndex(cursor.getInt(4));
                result.add(entry);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    /**
     * Counts primary rows per groupindex, for indices above groupId only. It returns groupindex
     * mapped to count, or null when no group qualifies.
     */
    public Hashtable getGroupIndexCounts(int groupId) {
        String sql =
            "SELECT groupindex, count(groupindex) FROM contact WHERE backupfrom = 0 and groupindex > "
                + groupId + " GROUP BY groupindex";

        Cursor cursor = rawQuery(sql, null);
        Hashtable result = null;
        if (cursor == null)
            result = null;
        else {
            if (cursor.moveToFirst()) {
                result = new Hashtable();
                // The first row is stored before the loop because moveToFirst has already
                // positioned the cursor on it.
                result.put(cursor.getInt(0), cursor.getInt(1));
                while (cursor.moveToNext()) {
                    result.put(cursor.getInt(0), cursor.getInt(1));
                }
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Maps a contactgroup hozom_groupId to its sys_groupId. It returns 0 when the helper reports
     * the cursor empty or no row can be read.
     */
    public int getSysGroupIdByHozom(int hozomId) {
        String sql = "SELECT sys_groupId FROM contactgroup WHERE hozom_groupId = " + hozomId;
        Cursor cursor = rawQuery(sql, null);
        int sys_groupId = 0;
        boolean hasValue = ThemeHelper.isNotEmpty(cursor);
        if (hasValue && cursor.moveToNext()) {
            sys_groupId = cursor.getInt(0);
        }
        cursor.close();
        return sys_groupId;
    }

    /**
     * The reverse lookup of getSysGroupIdByHozom: a sys_groupId is mapped to its hozom_groupId,
     * with 0 when no row is found.
     */
    public int getHozomGroupIdBySys(int sysId) {
        String sql = "SELECT hozom_groupId FROM contactgroup WHERE sys_groupId = " + sysId;
        Cursor cursor = rawQuery(sql, null);
        int hozom_groupId = 0;
        boolean hasValue = ThemeHelper.isNotEmpty(cursor);
        if (hasValue && cursor.moveToNext()) {
            hozom_groupId = cursor.getInt(0);
        }
        cursor.close();
        return hozom_groupId;
    }

    /**
     * Builds a SortOrderEntry from the contactgroup row for sysId. The columns are mapped as
     * follows: id to groupPosition, status to sortIndex, color to weight, default_flag equal to 1
     * to pinned, and hozom_groupId to both baseIndex and hozomGroupId. sysId itself becomes the
     * order.
     */
    public SortOrderEntry getGroupBySysId(int sysId) {
        String sql = "SELECT id, name, status, color, default_flag, hozom_groupId, sys_groupId FROM contactgroup WHERE sys_groupId = " + sysId;
        Cursor cursor = rawQuery(sql, null);
        SortOrderEntry entry = null;
        if (cursor != null) {
            // The entry is created before any row is read, so an unmatched sysId returns an entry
            // with default values, and null comes back only for a null cursor.
            entry = new SortOrderEntry();
            if (cursor.moveToNext()) {
                int i = 0;
                entry.setGroupPosition(cursor.getInt(i++));
                entry.setName(cursor.getString(i++));
                entry.setSortIndex(cursor.getInt(i++));
                entry.setWeight(cursor.getInt(i++));
                entry.setPinned(cursor.getInt(i++) == 1);
                int hozomGroupId = cursor.getInt(i++);
                entry.setBaseIndex(hozomGroupId);
                entry.setHozomGroupId(hozomGroupId);
                entry.setOrder(sysId);
            }
            cursor.close();
        }
        return entry;
    }

    /**
     * Deletes all group_membership rows for this abid and reports whether any existed.
     */
    public boolean hasMembership(int abId) {
        int deleted = delete("group_membership", "contact_abId=" + abId, null);
        return deleted > 0;
    }

    /**
     * Maps contact_abId to sys_groupId for memberships with sys_groupId above the argument. It
     * returns an empty table when none match, and null only for a null cursor.
     */
    public Hashtable getMemberships(int sysGroupId) {
        String sql = "SELECT contact_abId, sys_groupId FROM group_membership WHERE sys_groupId > " + sysGroupId;
        Cursor cursor = rawQuery(sql, null);
        Hashtable memberships = null;
        if (cursor == null) {
            memberships = null;
        } else {
            memberships = new Hashtable();
            while (cursor.moveToNext()) {
                // A contact in several qualifying groups keeps only the group read last, because
                // later puts replace earlier ones under the same key.
                memberships.put(cursor.getInt(0), cursor.getInt(1));
            }
            cursor.close();
        }
        return memberships;
    }
}
