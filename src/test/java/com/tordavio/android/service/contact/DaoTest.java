package com.tordavio.android.service.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tordavio.android.contact.model.BlackListEntry;
import com.tordavio.android.contact.model.BlackListEntry2;
import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.contact.model.ContactEntry;
import com.tordavio.android.contact.model.IndexRange;
import com.tordavio.android.contact.model.PhoneEntry;
import com.tordavio.android.contact.model.SortOrderEntry;
import com.tordavio.android.contact.model.SpeedDialContact;
import com.tordavio.android.contact.model.SyncRecord;
import com.tordavio.android.gmip.data.mbip.FeedItem;
import com.tordavio.android.util.ContactHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The DAOs of service.contact on the app's own database, as the screens and sync jobs use them. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static PhoneEntry phone(String type, String number) {
        PhoneEntry p = new PhoneEntry();
        p.setTypeName(type);
        p.setNumber(number);
        return p;
    }

    /** Add (as a contact saved on the phone), find, edit, and delete a contact with phones and an e-mail. */
    @Test
    public void contactAddFindEditDelete() {
        ContactDao dao = new ContactDao(context);
        Contact c = new Contact();
        c.setRevision(7);
        c.setDisplayName("Seán O'Brien");
        c.setPrimaryPhone("13812345678");
        c.setPhones2(new ArrayList<>(Arrays.asList(phone("mobile", "+8613812345678"), phone("home", "0101234"))));
        ContactEntry mail = new ContactEntry();
        mail.setKind("other");
        mail.setTypeName("home");
        mail.setValue("sean@example.org");
        c.setEmails(new ArrayList<>(Arrays.asList(mail)));
        c.setFlags(2);
        assertTrue(dao.addContact(c));

        Contact found = dao.getContactByAbId(7);
        assertEquals("Seán O'Brien", found.getDisplayName());
        assertEquals(2, found.getPhones2().size());
        // the country code is dropped when stored; numbers match on their last 7 digits
        assertEquals("13812345678", ((PhoneEntry) found.getPhones2().get(0)).getNumber());
        assertEquals("sean@example.org", ((ContactEntry) found.getEmails().get(0)).getValue());
        assertEquals("Seán O'Brien", dao.getNameByPhone("+8613812345678"));
        assertEquals(7, dao.getAbIdByPhone("013812345678"));

        // the detail screen takes the phone's own record, then the stored details (ContactDataManager.getRecordById)
        Contact fromPhone = new Contact();
        fromPhone.setRevision(7);
        fromPhone.setPhones2(new ArrayList<>(Arrays.asList(phone("home", "0101234"))));
        dao.loadDetails(fromPhone);
        assertEquals(found.getGroupId(), fromPhone.getGroupId());
        assertEquals(1, ((PhoneEntry) fromPhone.getPhones2().get(0)).getIndex());
        assertEquals("sean@example.org", ((ContactEntry) fromPhone.getEmails().get(0)).getValue());

        // edited on the phone: the phones are replaced and a synced contact is marked modified
        dao.resetImpFlag(0);
        found.setDisplayName("Sean O'Brien");
        found.setPhones2(new ArrayList<>(Arrays.asList(phone("work", "02087654321"))));
        assertTrue(dao.syncContact(found, false));
        Contact edited = dao.getContactByAbId(7);
        assertEquals("Sean O'Brien", edited.getDisplayName());
        assertEquals(1, edited.getFlags());
        assertEquals(1, edited.getPhones2().size());

        // a synced contact is only marked deleted; a new one is removed with its rows
        assertTrue(dao.removeContact(7));
        assertEquals(3, dao.getContactByAbId(7).getFlags());
        assertNull(dao.loadAllContacts(true));
        Contact fresh = new Contact();
        fresh.setRevision(8);
        fresh.setDisplayName("New");
        fresh.setFlags(2);
        assertTrue(dao.addContact(fresh));
        assertTrue(dao.removeContact(8));
        assertNull(dao.getContactByAbId(8));
        dao.close();
    }

    /** Groups: create, list, rename, members, delete. */
    @Test
    public void groups() {
        GroupDao dao = new GroupDao(context);
        SortOrderEntry g = new SortOrderEntry();
        g.setName("Friends \"old\"");
        g.setOrder(11);
        g.setWeight(3);
        assertTrue(dao.insertGroup(g) > 0);
        assertEquals(1, dao.countByName("Friends \"old\""));
        assertTrue(dao.updateGroupName("Friend's", 11));
        List<SortOrderEntry> active = dao.findActive();
        assertEquals("Friend's", active.get(0).getName());
        assertEquals(3, active.get(0).getWeight());

        IndexRange member = new IndexRange(new SortOrderEntry());
        member.setLength(7);
        member.setEndIndex(11);
        assertTrue(dao.insertMembership(member) > 0);
        assertEquals("Friend's", ((SortOrderEntry) dao.findGroupsOfContact(7).get(0)).getName());
        assertTrue(dao.deleteMembership(member));
        assertTrue(dao.findGroupsOfContact(7).isEmpty());
        // a group never synced (status 0) is deleted at once
        assertTrue(dao.setGroupStatus(11, true));
        assertNull(dao.findActive());
        dao.close();
    }

    /** Settings and flags kept as properties: each type reads back as the callers cast it; a tag keeps one row. */
    @Test
    public void properties() {
        PropertyDao dao = new PropertyDao(context);
        dao.setProperty("smssecretpassword", "abc");
        dao.setProperty("smssecretpassword", "def");
        dao.setProperty("first", true);
        dao.setProperty("lastrefreshminiblogtimestamp", 42L);
        dao.setProperty("lastmisscalltimestamp", new Date(1000L));
        dao.setProperty("location_code", "010".getBytes());
        dao.setProperty("groupid", 5);
        assertEquals("def", dao.getProperty("smssecretpassword"));
        assertEquals(1, dao.getProperty("first"));
        assertEquals(42L, dao.getProperty("lastrefreshminiblogtimestamp"));
        assertEquals(new Date(1000L), dao.getProperty("lastmisscalltimestamp"));
        assertEquals("010", new String((byte[]) dao.getProperty("location_code")));
        assertEquals(5, dao.getProperty("groupid"));
        assertEquals(1, dao.queryCount("select count(*) from property where tag = 'smssecretpassword'", null));
        dao.deleteProperty("first");
        assertNull(dao.getProperty("first"));
        dao.close();
    }

    /** Speed dial: keys 2 to 9 exist from the start; setting, reading and clearing a key. */
    @Test
    public void speedDial() {
        SpeedDialDao dao = new SpeedDialDao(context);
        assertEquals(8, dao.getAll().size());
        assertTrue(dao.updateSpeedDial(5, "Ann", "mobile", "13900000005"));
        assertEquals("13900000005", dao.getById(5).getPhone());
        assertEquals("Ann", ((SpeedDialContact) dao.getAll().get(3)).getName());
        assertFalse(dao.updateSpeedDial(1, "Voice mail", "mobile", "1"));
        assertTrue(dao.updateSpeedDial(5, null, null, null));
        assertNull(dao.getById(5).getPhone());
        dao.close();
    }

    /** Sync history: a record per sync, listed and deleted. */
    @Test
    public void syncHistory() {
        SyncTimeDao dao = new SyncTimeDao(context);
        long id = dao.insertSyncTime("2026-12-16 10:00:00", 1, 3, 2, 1);
        dao.insertSyncTime("2026-12-16 11:00:00", 0, 0, 0, 0);
        SyncRecord r = (SyncRecord) dao.getAll().get(0);
        assertEquals("2026-12-16 10:00:00", r.getTime());
        assertEquals(3, r.getAddedCount());
        assertEquals(2, r.getUpdatedCount());
        assertEquals(1, r.getDeletedCount());
        assertTrue(dao.deleteById((int) id));
        assertEquals(1, dao.getAll().size());
        dao.close();
    }

    /** Blacklist and its log of blocked calls: numbers match on their last 11 digits. */
    @Test
    public void blacklistAndBlockedCalls() {
        BlacklistDao dao = new BlacklistDao(context);
        BlackListEntry2 e = new BlackListEntry2();
        e.setName("Spam");
        e.setPhoneNumber("13812345678");
        e.setDate(500L);
        dao.insert(e);
        assertTrue(dao.containsNumber("+8613812345678"));
        assertFalse(dao.containsNumber("13812345679"));
        assertEquals("13812345678", dao.findPhoneNumber("008613812345678"));
        assertEquals(500L, dao.getDate("13812345678"));
        BlackListEntry2 listed = (BlackListEntry2) dao.findAll().get(0);
        assertEquals("Spam", listed.getName());
        dao.deleteById(listed.getId());
        assertTrue(dao.findAll().isEmpty());
        dao.close();

        CallLogDao log = new CallLogDao(context);
        BlackListEntry call = new BlackListEntry();
        call.setNumber("+8613812345678");
        call.setDate(600L);
        call.setName("Spam");
        call.setType(3);
        log.insert(call);
        BlackListEntry logged = (BlackListEntry) log.findByNumber("13812345678").get(0);
        assertEquals(600L, logged.getDate());
        assertEquals(3, logged.getType());
        log.deleteByNumber("13812345678");
        assertTrue(log.findByNumber("13812345678").isEmpty());
        log.close();
    }

    /** IP dial prefixes: the first added is selected and is what a call is prefixed with; switching and deleting. */
    @Test
    public void ipDial() {
        IpDialDao dao = new IpDialDao(context);
        long first = dao.insertIpDial("17951", true);
        long second = dao.insertIpDial("12593", false);
        assertEquals("17951", ContactHelper.getDialPrefix(context));
        assertEquals(1, dao.countByValue("12593"));
        dao.setSelected((int) first, false);
        dao.setSelected((int) second, true);
        assertEquals("12593", ContactHelper.getDialPrefix(context));
        assertTrue(dao.deleteById((int) second));
        assertEquals("", ContactHelper.getDialPrefix(context));
        assertEquals(1, dao.findAll().size());
        dao.close();
    }

    private static FeedItem feed(int id, long seconds, String content) {
        FeedItem f = new FeedItem();
        f.setPosition(id);
        f.setPage(id);
        f.setRating(id);
        f.setOwner("u1");
        f.setBody("Ann");
        f.setContent(content);
        f.setCreatedDate(seconds);
        f.setRank(2);
        f.setRevision(4);
        return f;
    }

    /** Mini-blog: feeds kept newest first, a reply counted, the reposted original stored, avatars. */
    @Test
    public void miniblog() {
        MiniblogDao dao = new MiniblogDao(context);
        assertTrue(dao.add(feed(10, 100, "older")));
        assertTrue(dao.add(feed(11, 200, "newer")));
        List all = dao.listAll();
        assertEquals("newer", ((FeedItem) all.get(0)).getContent());
        assertEquals(200000L, ((FeedItem) all.get(0)).getCreatedDate());
        assertEquals(11, dao.maxFeedId());
        assertTrue(dao.incrementReplyCount(10));
        assertEquals(3, ((FeedItem) dao.listByFeedId(10).get(0)).getRank());

        MiniblogRepostDao reposts = new MiniblogRepostDao(context);
        reposts.save(10, null);
        FeedItem original = (FeedItem) reposts.getMapByFeedId(10).get(10);
        assertEquals("older", original.getContent());
        assertEquals("Ann", original.getBody());
        reposts.close();

        assertTrue(dao.deleteByFeedOrPid(10));
        assertEquals(1, dao.listAll().size());
        dao.close();

        MiniblogAvatarDao avatars = new MiniblogAvatarDao(context);
        avatars.saveAvatar(77L, new byte[] { 1, 2, 3 });
        avatars.saveAvatar(77L, new byte[] { 4, 5 });
        assertEquals(1, avatars.queryCount("select count(*) from miniblog_avatar", null));
        assertTrue(avatars.loadAvatars("77").containsKey(77L));
        assertTrue(avatars.clearAll());
        avatars.close();
    }
}
