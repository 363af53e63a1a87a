package com.tordavio.android.activity;

import static com.tordavio.android.stubs.Host.dialog;
import static com.tordavio.android.stubs.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.tordavio.android.R;
import com.tordavio.android.application.SettingsManager;
import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.contact.model.ContactEntry;
import com.tordavio.android.contact.model.PhoneEntry;
import com.tordavio.android.contact.model.SyncRecord;
import com.tordavio.android.contact.model.SyncMode;
import com.tordavio.android.contact.model.SyncResult;
import com.tordavio.android.contacts.ContactManager;
import com.tordavio.android.gmip.GmipConfig;
import com.tordavio.android.gmip.data.ump.ContactDetail;
import com.tordavio.android.service.contact.ContactDao;
import com.tordavio.android.service.contact.SyncTimeDao;
import com.tordavio.android.stubs.GmipServer;
import com.tordavio.android.stubs.Host;
import com.tordavio.android.stubs.ShadowLocalActivityManager;
import com.tordavio.android.view.ServiceView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Phonebook backup and restore, sync history and the sync-mode setting. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class SyncJobsTest {

    private GmipServer server;
    private SettingSyncBackupActivity activity;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        java.lang.reflect.Field instance = ContactManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null); // a new start of the app
        server = GmipServer.start();
        server.addAccount("alice", "secret", "Alice", "5550100");
        GmipConfig.umpClient = Host.account("alice", "secret");
        activity = Robolectric.buildActivity(SettingSyncBackupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingSyncBackupActivity.class)).setup().get();
        new SettingsManager(activity); // as the start does
        ContactManager manager = ContactManager.getInstance(activity);
        manager.getGroups();
        manager.loadIfNeeded(com.tordavio.android.contacts.LoadType.LOAD_CONTACTS_INDEX);
        waitFor(() -> manager.getContacts() != null);
    }

    @After
    public void tearDown() {
        Host.stop(server);
    }

    /** A new contact with a mobile number and an e-mail address, saved as the contact editor saves it. */
    private void addContact(String name, String number) {
        Contact c = new Contact();
        List phones = new ArrayList();
        PhoneEntry phone = new PhoneEntry();
        phone.setNumber(number);
        phone.setType("mobile");
        phones.add(phone);
        c.setPhones(phones);
        ContactEntry mail = new ContactEntry();
        mail.setValue(name.toLowerCase() + ".o'neil@example.org"); // a quote, as synced text may hold
        mail.setKind("email");
        mail.setSubType("home");
        c.setEntries(new ArrayList(List.of(mail)));
        c.setGroupFlag(0);
        c.setPrimaryNumber(number);
        c.setName(name);
        c.setEditState(2);
        SettingsManager.fillFields(c);
        assertTrue(ContactManager.getInstance(activity).toSyncValues(c));
    }

    private void click(int title) {
        for (Object row : ServiceView.clickableRows.keySet()) {
            if (((android.view.View) row).getContext() == activity && ServiceView.clickableRows.get(row).equals(title)) {
                ((android.view.View) row).performClick();
                return;
            }
        }
    }

    /** Presses OK on the latest dialog, then on the confirmation that the work brings up. */
    private void confirmTwice(int done) throws InterruptedException {
        AlertDialog first = dialog();
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> dialog() != first && !(dialog() instanceof ProgressDialog));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.showedToast(activity.getString(done)));
        assertTrue(activity.getString(done), ShadowToast.showedToast(activity.getString(done)));
    }

    private List<String> localNames() {
        ContactDao dao = new ContactDao(activity);
        List<String> names = new ArrayList<String>();
        for (Object c : dao.loadAllContacts(true)) {
            names.add(((Contact) c).getDisplayName() + " " + ((ContactEntry) ((Contact) c).getEmails().get(0)).getValue());
        }
        dao.close();
        return names;
    }

    @Test
    public void backupUploadsNewContactsAndLogsTheSync() throws Exception {
        addContact("Carol", "13800000003");
        click(R.string.frame_sync_phonebook_backupbtn);
        confirmTwice(R.string.service_sync_success);
        List<String> onServer = new ArrayList<String>();
        for (ContactDetail d : server.account("alice").contacts.values()) {
            onServer.add(d.getDisplayName());
        }
        assertEquals(List.of("Carol"), onServer);
        ContactDao dao = new ContactDao(activity);
        assertNull(dao.loadContactsByImpFlag(2));
        dao.close();
        assertEquals(List.of("Carol carol.o'neil@example.org"), localNames()); // kept as uploaded
        SyncTimeDao log = new SyncTimeDao(activity);
        SyncRecord record = (SyncRecord) log.getAll().get(0);
        log.close();
        assertEquals(SyncResult.SyncSuccess.ordinal(), record.getType());
        assertEquals(1, record.getAddedCount());
    }

    @Test
    public void restoreReplacesLocalContacts() throws Exception {
        addContact("Carol", "13800000003");
        click(R.string.frame_sync_phonebook_backupbtn);
        confirmTwice(R.string.service_sync_success);
        addContact("Dave", "13800000004");
        click(R.string.service_restore_phonebook);
        confirmTwice(R.string.service_restore_success);
        assertEquals(List.of("Carol carol.o'neil@example.org"), localNames());
    }

    @Test
    public void syncHistoryListsAndDeletesRecords() throws Exception {
        SyncTimeDao dao = new SyncTimeDao(activity);
        dao.insertSyncTime("2026-01-01 10:00:00", SyncResult.SyncSuccess.ordinal(), 1, 0, 0);
        dao.insertSyncTime("2026-01-02 10:00:00", SyncResult.RestoreSuccess.ordinal(), 2, 0, 0);
        dao.close();
        click(R.string.service_sync_history);
        Intent open = shadowOf(activity).getNextStartedActivity();
        SyncHistory history = Robolectric.buildActivity(SyncHistory.class, open).setup().get();
        assertEquals(history.getString(R.string.service_sync_history_count, 2), history.countView.getText().toString());
        ListView list = (ListView) history.findViewById(R.id.histroy_list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        android.view.View first = list.getChildAt(1);
        assertEquals("2026-01-02 10:00:00", ((SyncHistory.SyncHistoryItemView) first).getRecord().getTime());
        list.getOnItemLongClickListener().onItemLongClick(list, first, 1, 0);
        shadowOf(dialog().getListView()).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(history.getString(R.string.service_sync_history_count, 1), history.countView.getText().toString());
    }

    @Test
    public void syncModeIsStored() throws Exception {
        Robolectric.buildActivity(MainTabActivity.class).setup();
        click(R.string.service_sync_setting);
        assertEquals(SyncMode.atTime.ordinal(), dialog().getListView().getCheckedItemPosition()); // the default
        shadowOf(dialog().getListView()).performItemClick(SyncMode.never.ordinal());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SyncMode.never.ordinal(), new SettingsManager(activity).loadSyncSettings().getSyncMode());
        click(R.string.service_sync_setting);
        assertEquals(SyncMode.never.ordinal(), dialog().getListView().getCheckedItemPosition());
    }
}
