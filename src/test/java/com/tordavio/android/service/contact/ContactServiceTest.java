package com.tordavio.android.service.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.Telephony;

import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.PduBody;
import com.google.android.mms.pdu.PduPart;
import com.google.android.mms.pdu.PduPersister;
import com.google.android.mms.pdu.RetrieveConf;
import com.tordavio.android.contact.model.BlackListEntry2;
import com.tordavio.android.contact.model.ContactInfo;
import com.tordavio.android.contact.model.MessageInfo;
import com.tordavio.android.contact.model.PhotoInfo;
import com.tordavio.android.contact.model.SortOrderEntry;
import com.tordavio.android.contacts.SmsHelper;
import com.tordavio.android.stubs.Host;

import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's own message store (groups 1 drafts, 2 secret, 3 favourites, 4 garbage) as the SMS
 * screens move messages between it and the system providers (stand-ins) and read it back.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactServiceTest {

    private static final String ANN = "13812345678";

    private final Context context = RuntimeEnvironment.getApplication();
    private ContentResolver resolver;
    private ContactService store;

    @Before
    public void setUp() {
        Host.setUp();
        resolver = context.getContentResolver();
        store = new ContactService(context);
    }

    private long sms(String address, String body, long date, int type, int read) {
        ContentValues v = new ContentValues();
        v.put("address", address);
        v.put("body", body);
        v.put("date", date);
        v.put("type", type);
        v.put("read", read);
        Uri uri = resolver.insert(Telephony.Sms.CONTENT_URI, v);
        Cursor c = resolver.query(uri, new String[] { "thread_id" }, null, null, null);
        c.moveToFirst();
        long thread = c.getLong(0);
        c.close();
        return thread;
    }

    private int count(Uri uri, String where) {
        Cursor c = resolver.query(uri, null, where, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    private ContactInfo onlyConversation(int group) {
        Cursor c = store.queryGroup(group, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        ContactInfo info = new ContactInfo(context, c, null);
        c.close();
        return info;
    }

    /** Long-press "move into secret", read it on the SMS screens, then drop the number from the secret list. */
    @Test
    public void secretFolderInAndOut() throws Exception {
        long thread = sms(ANN, "hi", 1000L, 1, 0);
        sms(ANN, "yes", 2000L, 2, 1);
        sms("10086", "ad", 1500L, 1, 1);

        // MoveSmsInSecretThread: copy the thread, then SmsListView.removeSms deletes it from the provider
        store.setGroupWithFlag((int) thread, 2, 0);
        resolver.delete(ContentUris.withAppendedId(SmsHelper.CONVERSATIONS_URI, thread), "", null);
        assertEquals(0, count(Telephony.Sms.CONTENT_URI, "address = '" + ANN + "'"));

        // the number is now on the secret list, which classifies its next messages (SmsReceiver)
        List<BlackListEntry2> secret = store.getSecretList();
        assertEquals(1, secret.size());
        assertEquals(ANN, store.findContactName("+86" + ANN));

        // group list counts, conversation row, notification counts, conversation
        List<SortOrderEntry> groups = new SmsHelper(context).buildSmsGroups();
        assertEquals(1, groups.get(0).getTotal());
        assertEquals(1, groups.get(2).getTotal());
        assertEquals(0, groups.get(1).getTotal());
        ContactInfo row = onlyConversation(2);
        assertEquals(ANN, row.getAddress());
        assertEquals(2, row.getCount());
        assertEquals("yes", row.getSnippet());
        assertEquals(0, row.getDraftState());
        assertEquals(1, store.getUnreadSecretCount());
        assertEquals("hi", store.getFirstUnreadMessage().getBody());
        List<MessageInfo> messages = store.loadMessages(ANN, 2);
        assertEquals("hi", messages.get(0).getRecipient());
        assertEquals(1, messages.get(0).getStatus());
        assertEquals(2, messages.get(1).getStatus());
        assertEquals(0, store.getUnreadSecretCount());

        // BlackListItemDeleteListener/Thread: off the list, and the thread goes back to the system inbox
        store.unsetSecret(secret.get(0).getId());
        store.setGroup(secret.get(0).getTime(), 2);
        assertNull(store.findContactName(ANN));
        assertEquals(0, store.queryGroup(2, null).getCount());
        assertEquals(1, count(Telephony.Sms.Inbox.CONTENT_URI, "address = '" + ANN + "' AND body = 'hi'"));
        assertEquals(1, count(Telephony.Sms.Sent.CONTENT_URI, "address = '" + ANN + "' AND body = 'yes'"));
    }

    /** A draft left in compose, a message made a favourite, a blacklisted SMS moved out of garbage, clearing a folder. */
    @Test
    public void draftsFavouritesGarbage() {
        // SmsComposeActivity.onDestroy
        MessageInfo draft = new MessageInfo();
        draft.setSender(ANN);
        draft.setRecipient("see you");
        draft.setSize(1);
        draft.setStatus(3);
        draft.setDate(new Date(3000L));
        draft.setType("sms");
        store.saveMessage(draft, ANN, 1);
        assertEquals(3, onlyConversation(1).getType());

        // SmsDetailListView "favourite" (a locked message), then clearing the folder without locked ones
        MessageInfo kept = store.loadMessages(ANN, 1).get(0);
        kept.setMode(1);
        store.saveMessage(kept, kept.getSender(), 3);
        assertEquals("see you", onlyConversation(3).getSnippet());
        store.deleteGroupMessages(3, false);
        assertEquals(1, store.queryGroup(3, null).getCount());
        store.deleteGroupMessages(3, true);
        assertEquals(0, store.queryGroup(3, null).getCount());

        // deleting the draft conversation (SmsListView.removeSms: the address as an SQL literal)
        store.deleteConversations(DatabaseUtils.sqlEscapeString(ANN), 1, false);
        assertEquals(0, store.queryGroup(1, null).getCount());

        // SmsTransactionService for a blacklisted sender, then "move out of garbage"
        MessageInfo spam = new MessageInfo();
        spam.setSender("O'Spam");
        spam.setRecipient("win");
        spam.setDate(new Date(4000L));
        spam.setStatus(1);
        spam.setType("sms");
        spam.setRetries(1);
        spam.setSize(0);
        store.saveSms(spam, "O'Spam", 4);
        ContactInfo row = onlyConversation(4);
        assertEquals(0, row.getDraftState());
        store.setGroup(row.getThreadId(), 4);
        assertEquals(0, store.queryGroup(4, null).getCount());
        assertEquals(1, count(Telephony.Sms.Inbox.CONTENT_URI, "address = 'O''Spam' AND body = 'win' AND read = 0"));
    }

    /** An MMS moved into the secret folder keeps its text part, and goes back to the provider's inbox. */
    @Test
    public void mmsIntoSecretAndOut() throws Exception {
        RetrieveConf mms = new RetrieveConf();
        mms.setFrom(new EncodedStringValue(ANN));
        mms.setSubject(new EncodedStringValue("photo"));
        mms.setDate(5L);
        PduBody body = new PduBody();
        PduPart text = new PduPart();
        text.setContentType("text/plain".getBytes());
        text.setContentLocation("text_0.txt".getBytes());
        text.setCharset(106);
        text.setData("look".getBytes());
        body.addPart(text);
        mms.setBody(body);
        Uri uri = PduPersister.getPduPersister(context).persist(mms, Telephony.Mms.Inbox.CONTENT_URI, true, false, null);
        Cursor c = resolver.query(uri, new String[] { "thread_id" }, null, null, null);
        c.moveToFirst();
        int thread = c.getInt(0);
        c.close();

        store.setGroupWithFlag(thread, 2, 0);
        resolver.delete(ContentUris.withAppendedId(SmsHelper.CONVERSATIONS_URI, thread), "", null);
        assertEquals(ANN, store.findContactName(ANN));
        MessageInfo stored = store.loadMessages(ANN, 2).get(0);
        assertEquals("photo", stored.getMmsc());
        assertEquals("look", ((PhotoInfo) stored.getParts().get(0)).getDisplayName());

        store.setGroup(onlyConversation(2).getThreadId(), 2);
        assertEquals(1, count(Telephony.Mms.Inbox.CONTENT_URI, "sub = 'photo'"));
        assertFalse(store.queryGroup(2, null).moveToFirst());
    }
}
