package com.tordavio.android.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;

import com.tordavio.android.application.SettingsManager;
import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.contact.model.ContactDraft;
import com.tordavio.android.contact.model.ContactEntry;
import com.tordavio.android.contact.model.PhoneEntry;
import com.tordavio.android.contact.model.SortOrderEntry;
import com.tordavio.android.service.contact.ContactDao;
import com.tordavio.android.service.support.ContactGroupManager;
import com.tordavio.android.service.support.ContactReader;
import com.tordavio.android.stubs.Host;
import com.tordavio.android.util.ContactHelper;
import com.tordavio.android.util.T9ContactFilter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The data layer's jobs through ContactManager, as the contact screens call it, on the app's own
 * SQLite and the contacts provider stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactStoreTest {

    private Context ctx;
    private ContactManager manager;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        ctx = RuntimeEnvironment.getApplication();
        new SettingsManager(ctx); // as MainTabActivity does at start
        Field instance = ContactManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null); // the singleton outlives Robolectric's application
        manager = ContactManager.getInstance(ctx);
        manager.getGroups();
        new ContactsLoadTask(manager, LoadType.LOAD_CONTACTS_INDEX).load();
    }

    /** Rows of the app's own database (hozom.db3) that the query counts. */
    private long rows(String sql) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(ctx.getDatabasePath("hozom.db3").getPath(), null, 0);
        long n = DatabaseUtils.longForQuery(db, sql, null);
        db.close();
        return n;
    }

    /** A new contact as ContactSaveListener builds it from the edit rows, saved as SaveContactTask does. */
    private Contact saveNew(String name, String mobile, int groupId) {
        Contact c = edited(name, mobile);
        c.setEditState(2);
        if (groupId > 0) {
            ContactDao dao = new ContactDao(ctx);
            SortOrderEntry group = dao.getGroupBySysId(groupId);
            dao.close();
            c.setGroup(group);
            c.addGroupId(groupId);
            c.setGroupOrder(group.getLocalIndex());
        }
        assertTrue(manager.toSyncValues(c));
        return c;
    }

    /** The contact ContactSaveListener builds from the edit rows. */
    private Contact edited(String name, String mobile) {
        Contact c = new Contact();
        List phones = new ArrayList();
        PhoneEntry phone = new PhoneEntry();
        phone.setNumber(mobile);
        phone.setType("mobile");
        phones.add(phone);
        PhoneEntry boat = new PhoneEntry();
        boat.setNumber("555 0101");
        boat.setLabel("Boat");
        boat.setType("custom");
        phones.add(boat);
        List entries = new ArrayList();
        ContactEntry mail = new ContactEntry();
        mail.setValue("anna@example.org");
        mail.setKind("email");
        mail.setSubType("work");
        entries.add(mail);
        ContactEntry qq = new ContactEntry();
        qq.setValue("12345");
        qq.setKind("im");
        qq.setSubType("qq");
        entries.add(qq);
        ContactEntry blog = new ContactEntry();
        blog.setValue("http://blog.example.org");
        blog.setKind("other");
        blog.setSubType("blog");
        entries.add(blog);
        c.setPhones(phones);
        c.setEntries(entries);
        c.setGroupFlag(0);
        c.setPrimaryNumber(mobile);
        c.setName(name);
        SettingsManager.fillFields(c);
        return c;
    }

    @Test
    public void savedContactLandsInBothStoresAndReadsBack() {
        int groupId = manager.createGroup("Friends", 2, new int[0]);
        manager.setCurrentGroupId(groupId);
        int id = saveNew("Anna O'Neil", "13800138000", groupId).getRevision();
        assertTrue(id > 0);

        Contact read = manager.loadContact(id); // as ContactActivity shows it
        assertEquals("Anna O'Neil", read.getDisplayName());
        assertEquals(2, read.getPhones().size());
        assertEquals("mobile", read.getPhones().get(0).getTypeName());
        assertEquals("13800138000", read.getPhones().get(0).getNumber());
        assertEquals("custom", read.getPhones().get(1).getTypeName());
        assertEquals("Boat", read.getPhones().get(1).getInfo());
        List<ContactEntry> entries = read.getEmails();
        assertEquals(3, entries.size()); // the link once: the device's row and the app's row are one entry
        assertEquals("email/work/anna@example.org", entries.get(0).getKind() + "/" + entries.get(0).getType() + "/" + entries.get(0).getValue());
        assertEquals("im/qq/12345", entries.get(1).getKind() + "/" + entries.get(1).getType() + "/" + entries.get(1).getValue());
        assertEquals("other/blog/http://blog.example.org", entries.get(2).getKind() + "/" + entries.get(2).getType() + "/" + entries.get(2).getValue());
        assertEquals(groupId, ((Integer) read.getGroupIds2().get(0)).intValue());

        ContactDao dao = new ContactDao(ctx);
        Contact local = dao.getContactByAbId(id);
        dao.close();
        assertEquals("Anna O'Neil", local.getDisplayName());
        assertEquals(2, local.getPhones().size());
        assertEquals(3, local.getEmails().size());
        assertEquals(2, local.getFlags()); // new: waits for the next sync
        assertEquals(1, rows("SELECT COUNT(*) FROM group_membership WHERE contact_abId = " + id + " AND sys_groupId = " + groupId));
        assertEquals(1, manager.getContactsOfGroup(groupId).size());

        ContentValues anniversary = new ContentValues(); // an event the app doesn't edit, set on the device
        anniversary.put(Data.RAW_CONTACT_ID, id);
        anniversary.put(Data.MIMETYPE, Event.CONTENT_ITEM_TYPE);
        anniversary.put(Event.TYPE, Event.TYPE_ANNIVERSARY);
        anniversary.put(Event.START_DATE, "2010-06-12");
        ctx.getContentResolver().insert(Data.CONTENT_URI, anniversary);

        // edit, as SaveContactTask's actionType 1 path without sync
        Contact edit = edited("Anna Lee", "13900139000");
        edit.setBirthday("1985-04-05");
        edit.setEditState(1);
        edit.setId(id);
        dao = new ContactDao(ctx);
        if (dao.getContactByAbId(id).getFlags() == 0 || !dao.hasBackupRecord(id)) {
            dao.restoreContact(id);
        }
        dao.close();
        assertTrue(manager.updateContact(edit, false));
        manager.addToMatchingGroups(edit);
        read = manager.loadContact(id);
        assertEquals("Anna Lee", read.getDisplayName());
        assertEquals("13900139000", read.getPhones().get(0).getNumber());
        assertEquals(3, read.getEmails().size());
        assertEquals("1985-04-05", read.getBirthday());
        Cursor events = ctx.getContentResolver().query(Data.CONTENT_URI, new String[] { Event.START_DATE }, Data.RAW_CONTACT_ID + " = ? AND "
                + Data.MIMETYPE + " = ? AND " + Event.TYPE + " = " + Event.TYPE_ANNIVERSARY, new String[] { String.valueOf(id), Event.CONTENT_ITEM_TYPE }, null);
        assertTrue(events.moveToFirst()); // the anniversary outlives the edit
        assertEquals("2010-06-12", events.getString(0));
        events.close();
        assertEquals(1, rows("SELECT COUNT(*) FROM phones p JOIN contact c ON p.contactid = c._id WHERE c.abid = " + id
                + " AND c.backupfrom = 0 AND p.phone_number = '13900139000'"));
        assertEquals(1, rows("SELECT COUNT(*) FROM contact WHERE displayname = 'Anna Lee' AND impflag = 2"));
        assertEquals("Anna Lee", ((Contact) manager.getContactsOfGroup(groupId).get(0)).getDisplayName());
    }

    @Test
    public void groupCreateRenameDeleteInBothStores() {
        int id = saveNew("Bo", "13700000000", 0).getRevision();
        ContactGroupManager groups = new ContactGroupManager(ctx);

        int groupId = manager.createGroup("Team", 3, new int[] { id }); // GroupNameConfirmListener → 10004
        assertTrue(groupId > 0);
        assertEquals(groupId, groups.findGroupId("Team"));
        assertEquals(1, groups.countMembers(groupId));
        assertEquals(1, rows("SELECT COUNT(*) FROM contactgroup WHERE name = 'Team' AND color = 3 AND sys_groupId = " + groupId));
        assertEquals(1, rows("SELECT COUNT(*) FROM group_membership WHERE contact_abId = " + id + " AND sys_groupId = " + groupId));
        assertTrue(manager.hasGroupName("Team"));
        assertEquals(1, manager.getContactsOfGroup(groupId).size());

        SortOrderEntry group = manager.getGroupById(groupId); // RenameGroupListener
        assertFalse(manager.isSystemGroup(groupId));
        group.setName("Bo's");
        assertTrue(manager.updateGroup(group));
        assertEquals(groupId, groups.findGroupId("Bo's"));
        assertEquals(1, rows("SELECT COUNT(*) FROM contactgroup WHERE name = 'Bo''s' AND sys_groupId = " + groupId));

        manager.deleteGroup(group, true); // MoveContactToGroupListener
        Cursor cur = ctx.getContentResolver().query(Groups.CONTENT_URI, new String[] { Groups.DELETED }, Groups._ID + " = " + groupId, null, null);
        assertTrue(cur.moveToFirst());
        assertEquals(1, cur.getInt(0));
        cur.close();
        assertEquals(0, groups.countMembers(groupId));
        assertEquals(0, rows("SELECT COUNT(*) FROM contactgroup WHERE sys_groupId = " + groupId));
        assertEquals(0, rows("SELECT COUNT(*) FROM group_membership WHERE sys_groupId = " + groupId));
        assertNull(manager.getGroupById(groupId));
        manager.clearCaches();
        assertNull(manager.getGroupById(groupId)); // not brought back from the provider
        assertEquals(groupId, manager.createGroup("Bo's", 4, new int[] { id })); // the provider's row is revived
        manager.clearCaches();
        assertEquals("Bo's", manager.getGroupById(groupId).getName());
        assertEquals(1, groups.countMembers(groupId));
    }

    @Test
    public void deletedContactLeavesBothStores() {
        int groupId = manager.createGroup("Club", 1, new int[0]);
        manager.setCurrentGroupId(groupId);
        int id = saveNew("Cy", "13600000000", groupId).getRevision();
        int kept = saveNew("Di", "13500000000", 0).getRevision();

        assertEquals(1, ContactHelper.deleteContacts(new int[] { id }, ctx)); // SingleDeleteTask
        assertEquals(0, new ContactReader(ctx).countRecords(id));
        assertEquals(0, new ContactGroupManager(ctx).countMembers(groupId));
        assertEquals(0, rows("SELECT COUNT(*) FROM contact WHERE abid = " + id));
        assertEquals(0, rows("SELECT COUNT(*) FROM phones WHERE phone_number = '13600000000'"));
        assertEquals(0, rows("SELECT COUNT(*) FROM group_membership WHERE contact_abId = " + id));
        assertEquals(-1, ContactHelper.findIndexById(id, manager.getContacts()));
        assertEquals(0, manager.getContactsOfGroup(groupId).size());
        assertTrue(ContactHelper.findIndexById(kept, manager.getContacts()) != -1);
        assertEquals("Di", new ContactReader(ctx).readContact(kept, new Contact()).getDisplayName());
    }

    @Test
    public void readerKeepsEveryPhoneAndEntryTypeAndTheDetails() {
        String[] phoneTypes = { "mobile", "homephone", "workphone", "workfax", "homefax", "other", "custom" };
        String[][] entries = { { "email", "home" }, { "email", "work" }, { "email", "other" }, { "im", "qq" }, { "im", "msn" }, { "im", "gtalk" } };
        Contact c = new Contact();
        c.setName("Ed");
        for (int i = 0; i < phoneTypes.length; i++) {
            c.addPhoneNumber(phoneTypes[i], "1000" + i);
        }
        c.getPhones().get(6).setLabel("Boat");
        for (int i = 0; i < entries.length; i++) {
            c.addLabeledEntry(entries[i][0], entries[i][1], "v" + i);
        }
        c.setCompany("Acme");
        c.setJob("Boss");
        c.setWorkAddress("1 Work St");
        c.setHomeAddress("2 Home Rd");
        c.setBirthday("1980-02-03");
        c.setNote("note");
        ContactReader reader = new ContactReader(ctx);
        Contact read = reader.readContact(reader.insertContact(c), new Contact());
        for (int i = 0; i < phoneTypes.length; i++) {
            assertEquals(phoneTypes[i] + "/1000" + i, read.getPhones().get(i).getTypeName() + "/" + read.getPhones().get(i).getNumber());
        }
        assertEquals("Boat", read.getPhones().get(6).getInfo());
        for (int i = 0; i < entries.length; i++) {
            ContactEntry e = (ContactEntry) read.getEmails().get(i);
            assertEquals(entries[i][0] + "/" + entries[i][1] + "/v" + i, e.getKind() + "/" + e.getType() + "/" + e.getValue());
        }
        assertEquals("Acme/Boss/1 Work St/2 Home Rd/1980-02-03/note", read.getOrganization() + "/" + read.getPosition() + "/" + read.getWorkAddress()
                + "/" + read.getHomeAddress() + "/" + read.getBirthday() + "/" + read.getNote());
    }

    @Test
    public void dialAndContactSearchFindLoadedContacts() {
        saveNew("\u5f20\u4e09", "13811112222", 0); // Zhang San
        saveNew("Anna Lee", "13933334444", 0);
        new ContactsLoadTask(manager, LoadType.LOAD_CONTACTS_INDEX).load(); // the list the dial and the search read
        T9ContactFilter filter = new T9ContactFilter();
        List found = new ArrayList();
        List<ContactDraft> hits = filter.search(manager.getContacts(), found, "97"); // z-s initials on the keypad
        assertEquals(1, found.size());
        assertEquals("\u5f20\u4e09", hits.get(0).getTitle());
        found.clear();
        assertEquals("13933334444", ((ContactDraft) filter.search(manager.getContacts(), found, "3333").get(0)).getPhone());
        assertEquals("Anna Lee", ((Contact) filter.filterByQuery(manager.getContacts(), "Lee").get(0)).getDisplayName());
        assertEquals(1, filter.filterByQuery(manager.getContacts(), "zs").size());
    }
}
