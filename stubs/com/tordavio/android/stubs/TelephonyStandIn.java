package com.tordavio.android.stubs;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.TreeSet;

/**
 * Stands in for the device's telephony providers, which share one database there as here:
 * authority sms (content://sms and its boxes inbox, sent, draft, outbox, failed, queued), mms (the
 * pdu table and its boxes, content://mms/N/part, content://mms/part/N with the part's data file,
 * content://mms/N/addr), mms-sms (conversations: threads with ?simple=true, the messages of one
 * thread, or the newest message of each; canonical-addresses; threadID?recipient=...) and telephony
 * (carriers, carriers/current and carriers/preferapn: one APN row whose MMSC is the MMS centre
 * stand-in). A message without a thread gets one from its address, as on the device.
 */
public class TelephonyStandIn extends SqliteStandIn {

    /** The APN row's MMS centre, proxy and port; set them before the provider is created. */
    public static String mmsc = "http://127.0.0.1:8714/mms";
    public static String mmsProxy = null;
    public static String mmsPort = "80";

    private static final String[] SMS_BOXES = { "", "inbox", "sent", "draft", "outbox", "failed", "queued" };

    private static final String[] MMS_BOXES = { "", "inbox", "sent", "drafts", "outbox" };

    @Override
    protected String[] schema() {
        return new String[] {
                "CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT, person INTEGER, date INTEGER,"
                        + " date_sent INTEGER DEFAULT 0, protocol INTEGER, read INTEGER DEFAULT 0, seen INTEGER DEFAULT 0, status INTEGER DEFAULT -1,"
                        + " type INTEGER, subject TEXT, body TEXT, service_center TEXT, locked INTEGER DEFAULT 0, error_code INTEGER DEFAULT 0)",
                "CREATE TABLE pdu (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, date INTEGER, date_sent INTEGER DEFAULT 0,"
                        + " msg_box INTEGER, read INTEGER DEFAULT 0, seen INTEGER DEFAULT 0, m_id TEXT, sub TEXT, sub_cs INTEGER, ct_t TEXT,"
                        + " ct_l TEXT, exp INTEGER, m_cls TEXT, m_type INTEGER, v INTEGER, m_size INTEGER, pri INTEGER, rr INTEGER,"
                        + " rpt_a INTEGER, resp_st INTEGER, st INTEGER, tr_id TEXT, retr_st INTEGER, retr_txt TEXT, retr_txt_cs INTEGER,"
                        + " read_status INTEGER, ct_cls INTEGER, resp_txt TEXT, d_tm INTEGER, d_rpt INTEGER, locked INTEGER DEFAULT 0,"
                        + " text_only INTEGER DEFAULT 0, sub_id INTEGER DEFAULT -1, creator TEXT)",
                "CREATE TABLE part (_id INTEGER PRIMARY KEY AUTOINCREMENT, mid INTEGER, seq INTEGER DEFAULT 0, ct TEXT, name TEXT,"
                        + " chset INTEGER, cd TEXT, fn TEXT, cid TEXT, cl TEXT, ctt_s INTEGER, ctt_t TEXT, _data TEXT, text TEXT)",
                "CREATE TABLE addr (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id INTEGER, contact_id INTEGER, address TEXT, type INTEGER, charset INTEGER)",
                // a message's parts and addresses go with it; parts not yet moved to their message stay
                "CREATE TRIGGER pdu_cleanup AFTER DELETE ON pdu BEGIN DELETE FROM part WHERE mid = old._id;"
                        + " DELETE FROM addr WHERE msg_id = old._id; END",
                "CREATE TABLE canonical_addresses (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT)",
                "CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER DEFAULT 0, message_count INTEGER DEFAULT 0,"
                        + " recipient_ids TEXT, snippet TEXT, snippet_cs INTEGER DEFAULT 0, read INTEGER DEFAULT 1, type INTEGER DEFAULT 0,"
                        + " error INTEGER DEFAULT 0, has_attachment INTEGER DEFAULT 0)",
                "CREATE TABLE carriers (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, numeric TEXT, mcc TEXT, mnc TEXT, apn TEXT,"
                        + " type TEXT, mmsc TEXT, mmsproxy TEXT, mmsport TEXT, proxy TEXT, port TEXT, current INTEGER)",
                "CREATE VIEW messages AS SELECT 'sms' AS transport_type, _id, thread_id, address, body, date, date AS normalized_date, read,"
                        + " type, status, locked, NULL AS sub, 0 AS sub_cs, 0 AS m_type, 0 AS msg_box, NULL AS d_rpt, NULL AS rr,"
                        + " error_code AS err_type, NULL AS ct_l FROM sms UNION ALL SELECT 'mms', _id, thread_id, NULL, NULL, date,"
                        + " date * 1000, read, 0, st, locked, sub, sub_cs, m_type, msg_box, d_rpt, rr, 0, ct_l FROM pdu",
                "CREATE VIEW conversations AS SELECT * FROM messages m WHERE normalized_date ="
                        + " (SELECT MAX(normalized_date) FROM messages WHERE thread_id = m.thread_id) GROUP BY thread_id",
                "CREATE VIEW threads_view AS SELECT threads.*, (SELECT address FROM canonical_addresses"
                        + " WHERE canonical_addresses._id = threads.recipient_ids) AS address FROM threads",
        };
    }

    @Override
    public boolean onCreate() {
        super.onCreate();
        ContentValues apn = new ContentValues();
        apn.put("name", "Stand-in APN");
        apn.put("numeric", "46000");
        apn.put("mcc", "460");
        apn.put("mnc", "00");
        apn.put("apn", "cmnet");
        apn.put("type", "mms");
        apn.put("mmsc", mmsc);
        apn.put("mmsproxy", mmsProxy);
        apn.put("mmsport", mmsPort);
        apn.put("current", 1);
        db.insert("carriers", null, apn);
        return true;
    }

    private static List<String> path(Uri uri) {
        return uri.getPathSegments();
    }

    private static String segment(Uri uri, int i) {
        return path(uri).size() > i ? path(uri).get(i) : "";
    }

    private static int box(String[] boxes, String name) {
        for (int i = 1; i < boxes.length; i++) {
            if (boxes[i].equals(name)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    protected String table(Uri uri, boolean forQuery) {
        String first = segment(uri, 0);
        String authority = uri.getAuthority();
        if ("sms".equals(authority)) {
            return "sms";
        } else if ("mms".equals(authority)) {
            if ("part".equals(first) || "part".equals(segment(uri, 1))) {
                return "part";
            } else if ("addr".equals(segment(uri, 1))) {
                return "addr";
            }
            return "resetFilePerm".equals(first) ? null : "pdu";
        } else if ("mms-sms".equals(authority)) {
            if ("canonical-addresses".equals(first)) {
                return "canonical_addresses";
            } else if ("conversations".equals(first) && forQuery) {
                return path(uri).size() > 1 ? "messages" : "true".equals(uri.getQueryParameter("simple")) ? "threads_view" : "conversations";
            }
        } else if ("telephony".equals(authority) && "carriers".equals(first)) {
            return "carriers";
        }
        return null;
    }

    @Override
    protected String where(Uri uri, String selection, boolean forQuery) {
        String authority = uri.getAuthority();
        String first = segment(uri, 0);
        String scope = null;
        if ("sms".equals(authority) && forQuery && box(SMS_BOXES, first) > 0) {
            scope = "type = " + box(SMS_BOXES, first);
        } else if ("mms".equals(authority) && box(MMS_BOXES, first) > 0) {
            scope = "msg_box = " + box(MMS_BOXES, first);
        } else if ("mms".equals(authority) && first.matches("\\d+") && path(uri).size() > 1) {
            scope = ("part".equals(segment(uri, 1)) ? "mid = " : "msg_id = ") + first;
        } else if ("mms-sms".equals(authority) && "conversations".equals(first)) {
            scope = path(uri).size() > 1 ? "thread_id = " + segment(uri, 1) : null;
            return and(scope, selection);
        } else if ("telephony".equals(authority) && "current".equals(segment(uri, 1))) {
            scope = "current = 1";
        } else if ("telephony".equals(authority) && "preferapn".equals(segment(uri, 1))) {
            scope = "_id = (SELECT _id FROM carriers WHERE current = 1 LIMIT 1)";
        }
        return and(scope, super.where(uri, selection, forQuery));
    }

    private static String and(String a, String b) {
        return a == null ? b : b == null || b.trim().isEmpty() ? a : a + " AND (" + b + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if ("mms-sms".equals(uri.getAuthority()) && "threadID".equals(segment(uri, 0))) {
            return db.rawQuery("SELECT " + threadFor(new TreeSet<String>(uri.getQueryParameters("recipient"))) + " AS _id", null);
        }
        String table = table(uri, true);
        if (sortOrder == null && "messages".equals(table)) {
            sortOrder = "normalized_date ASC";
        } else if (sortOrder == null && "threads_view".equals(table)) {
            sortOrder = "date DESC";
        }
        return super.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri, false);
        values = new ContentValues(values == null ? new ContentValues() : values);
        Uri result;
        if ("sms".equals(table)) {
            if (box(SMS_BOXES, segment(uri, 0)) > 0) {
                values.put("type", box(SMS_BOXES, segment(uri, 0)));
            } else if (!values.containsKey("type")) {
                values.put("type", 1);
            }
            if (!values.containsKey("date")) {
                values.put("date", System.currentTimeMillis());
            }
            if (!values.containsKey("thread_id") && values.getAsString("address") != null) {
                TreeSet<String> recipients = new TreeSet<String>();
                recipients.add(values.getAsString("address"));
                values.put("thread_id", threadFor(recipients));
            }
            result = super.insert(Uri.parse("content://sms"), values);
        } else if ("pdu".equals(table)) {
            if (box(MMS_BOXES, segment(uri, 0)) > 0) {
                values.put("msg_box", box(MMS_BOXES, segment(uri, 0)));
            }
            if (box(MMS_BOXES, segment(uri, 0)) != 1) {
                values.put("read", 1); // as on the device, only the inbox's MMS arrive unread
            }
            if (!values.containsKey("date")) {
                values.put("date", System.currentTimeMillis() / 1000);
            }
            result = super.insert(uri, values);
        } else if ("part".equals(table)) {
            values.put("mid", Long.parseLong(segment(uri, 0)));
            long id = db.insert("part", null, values);
            result = id < 0 ? null : Uri.parse("content://mms/part/" + id);
            if (result != null) {
                openData(result);
            }
        } else if ("addr".equals(table)) {
            values.put("msg_id", Long.parseLong(segment(uri, 0)));
            result = super.insert(uri, values);
            String address = values.getAsString("address");
            if (address != null && !"insert-address-token".equals(address)) {
                TreeSet<String> recipients = new TreeSet<String>();
                recipients.add(address);
                db.execSQL("UPDATE pdu SET thread_id = ? WHERE _id = ? AND (thread_id IS NULL OR thread_id <= 0)",
                        new Object[] { threadFor(recipients), values.getAsLong("msg_id") });
            }
        } else {
            result = super.insert(uri, values);
        }
        updateThreads(false);
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count;
        if ("mms-sms".equals(uri.getAuthority()) && "conversations".equals(segment(uri, 0))) {
            String where = where(uri, selection, false);
            count = db.update("sms", values, where, selectionArgs) + db.update("pdu", values, where, selectionArgs);
            if (count > 0) {
                changed(uri);
            }
        } else {
            count = super.update(uri, values, selection, selectionArgs);
        }
        updateThreads(false);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count;
        if ("mms-sms".equals(uri.getAuthority()) && "conversations".equals(segment(uri, 0))) {
            String where = where(uri, selection, false);
            count = db.delete("sms", where, selectionArgs) + db.delete("pdu", where, selectionArgs);
            if (count > 0) {
                changed(uri);
            }
        } else {
            count = super.delete(uri, selection, selectionArgs);
        }
        updateThreads(true);
        return count;
    }

    /**
     * A part's data lives in a file of its own, as on the device. The part's streams are handed to
     * Robolectric's resolver, whose file descriptors need the JVM's java.io opened to reflection.
     */
    private File openData(Uri uri) {
        File dir = new File(getContext().getCacheDir(), "mms_parts");
        dir.mkdirs();
        File file = new File(dir, uri.getLastPathSegment());
        db.execSQL("UPDATE part SET _data = ? WHERE _id = ?", new Object[] { file.getPath(), uri.getLastPathSegment() });
        ShadowContentResolver resolver = Shadows.shadowOf(getContext().getContentResolver());
        resolver.registerOutputStreamSupplier(uri, () -> {
            try {
                return new FileOutputStream(file);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        resolver.registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        return file;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(openData(uri), ParcelFileDescriptor.parseMode(mode) | ParcelFileDescriptor.MODE_CREATE);
    }

    /**
     * The id of the thread with exactly these recipients, made (with their canonical addresses)
     * when there is none.
     */
    private long threadFor(TreeSet<String> recipients) {
        TreeSet<Long> ids = new TreeSet<Long>();
        for (String address : recipients) {
            Cursor cursor = db.rawQuery("SELECT _id FROM canonical_addresses WHERE address = ?1 OR PHONE_NUMBERS_EQUAL(address, ?1)", new String[] { address });
            if (cursor.moveToFirst()) {
                ids.add(cursor.getLong(0));
            } else {
                ContentValues values = new ContentValues();
                values.put("address", address);
                ids.add(db.insert("canonical_addresses", null, values));
            }
            cursor.close();
        }
        StringBuilder recipientIds = new StringBuilder();
        for (Long id : ids) {
            recipientIds.append(recipientIds.length() > 0 ? " " : "").append(id);
        }
        Cursor cursor = db.rawQuery("SELECT _id FROM threads WHERE recipient_ids = ?", new String[] { recipientIds.toString() });
        long thread;
        if (cursor.moveToFirst()) {
            thread = cursor.getLong(0);
        } else {
            ContentValues values = new ContentValues();
            values.put("recipient_ids", recipientIds.toString());
            values.put("date", System.currentTimeMillis());
            thread = db.insert("threads", null, values);
        }
        cursor.close();
        return thread;
    }

    /** Brings each thread's count, date, snippet and read flag up to date with its messages. */
    private void updateThreads(boolean dropEmpty) {
        db.execSQL("UPDATE threads SET message_count = (SELECT COUNT(*) FROM messages WHERE thread_id = threads._id),"
                + " date = COALESCE((SELECT MAX(normalized_date) FROM messages WHERE thread_id = threads._id), date),"
                + " snippet = (SELECT COALESCE(body, sub) FROM messages WHERE thread_id = threads._id ORDER BY normalized_date DESC LIMIT 1),"
                + " read = (SELECT COUNT(*) FROM messages WHERE thread_id = threads._id AND read = 0) = 0");
        if (dropEmpty) {
            db.execSQL("DELETE FROM threads WHERE message_count = 0");
        }
    }

    @Override
    protected void changed(Uri uri) {
        super.changed(uri);
        getContext().getContentResolver().notifyChange(Uri.parse("content://mms-sms"), null);
        getContext().getContentResolver().notifyChange(Uri.parse("content://mms-sms/"), null);
    }
}
