package com.tordavio.android.contacts;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.tordavio.android.R;
import com.tordavio.android.activity.sms.SmsComposeActivity;
import com.tordavio.android.activity.sms.SmsConversationQueryHandler;
import com.tordavio.android.activity.sms.SmsSecretPasswordDialog;
import com.tordavio.android.application.MessageStatusReceive;
import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.contact.model.ContactCard;
import com.tordavio.android.contact.model.ContactInfo;
import com.tordavio.android.contact.model.MessageInfo;
import com.tordavio.android.contact.model.MessageStatus;
import com.tordavio.android.contact.model.PhotoInfo;
import com.tordavio.android.contact.model.SortOrderEntry;
import com.google.android.mms.MmsException;
import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.NotificationInd;
import com.google.android.mms.pdu.PduPart;
import com.google.android.mms.pdu.MultimediaMessagePdu;
import com.google.android.mms.pdu.RetrieveConf;
import com.google.android.mms.pdu.SendReq;
import com.google.android.mms.pdu.PduPersister;
import android.provider.Telephony;
import com.tordavio.android.service.MessageNotificationService;
import com.tordavio.android.service.contact.ContactService;
import com.tordavio.android.util.StringUtils;
import com.tordavio.android.util.ThemeHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmsHelper {

    public static final String STATUS_ACTION = "com.tordavio.android.application.messagestatusreceive";
    public static final Uri CONVERSATIONS_URI = Uri.parse("content://mms-sms/conversations");

    private static final String CONTACT_PHONE_QUERY = "PHONE_NUMBERS_EQUAL(data1," +
            "?) AND mimetype='vnd.android.cursor.item/phone_v2' AND raw_contact_id IN (SELECT " +
            "raw_contact_id  FROM phone_lookup WHERE normalized_number GLOB('+*'" +
            "))";

    static final String[] CONVERSATION_COLUMNS = {
            "transport_type",
            "_id",
            "thread_id",
            "address",
            "body",
            "date",
            "read",
            "type",
            "status",
            "locked",
            // For MMS
            "sub",
            "sub_cs",
            "date",
            "read",
            "m_type",
            "msg_box",
            "d_rpt",
            "rr",
            "err_type",
            "locked"
    };

    private Context context;

    public SmsHelper(Context context) {
        this.context = context;
    }

    public static boolean sending = false;

    public static String readText(Cursor c, int idx, int charset) {
        String text = c.getString(idx);
        int cs = c.getInt(charset);
        if (TextUtils.isEmpty(text))
            text = "";
        else if (cs != 0) {
            text = (new EncodedStringValue(cs,
                    PduPersister.getBytes(text))).getString();
        }
        return text;
    }

    private void deleteSms(int smsId) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse("content://sms");
        resolver.delete(uri, "_id = " + smsId, null);
    }

    private Uri getSmsUri(String requestType) {
        Uri uri = null;
        if(requestType.equals("insert"))
           uri =Uri.parse("content://sms");
        else
            uri= Uri.parse("content://sms/sent");
        boolean mode = MessageStatusReceive.airplaneMode;
        if (mode) {
            uri = Uri.parse("content://sms/queued");
        }
        return uri;
    }

    private List loadMessagesByThread(int threadId) {
        List messageList;
        ContactService contactService = new ContactService(context);
        messageList = contactService.loadParts(threadId);
        contactService.close();
        return messageList;
    }

    public int sendGroupMessages(ContactCard contactCard, int s) {
        sending = true;
        SmsManager smsManager = SmsManager. getDefault();
        List<Contact> contactList = contactCard.getContacts();
        String messageContent = contactCard.getDisplayName();
        int counter = 0, receiverSmsId = 0;
        for (Contact contact : contactList) {
            String phoneNumber = contact.getPrimaryPhone();
            if (contactList.get(contactList.size() - 1).getPrimaryPhone().equals(phoneNumber)) {
                sending = false;
            }
            ArrayList<PendingIntent> sentPendingIntents = new ArrayList<>();
            if (s == 2 || s == 4) {
                ContactService contactService = new ContactService(context);
                MessageInfo messageInfo = new MessageInfo();
                messageInfo.setSender(phoneNumber);
                messageInfo.setRecipient(messageContent);
                messageInfo.setDate(new Date());
                messageInfo.setStatus(4);
                messageInfo.setType("sms");
                messageInfo.setSize(1);
                List receiverList;
                receiverList = contactService.insertMessage(messageInfo, phoneNumber, s);
                if (receiverList != null && receiverList.size() > 0) {
                    receiverSmsId = (Integer) receiverList.get(0);
                }
                contactService.close();
            } else {
                receiverSmsId = insertSms(phoneNumber, messageContent, System.currentTimeMillis(), 4, 1);
            }
            Intent sentIntent = new Intent(STATUS_ACTION);
            sentIntent.putExtra("smsId", receiverSmsId);
            sentIntent.putExtra("phoneNumber", phoneNumber);
            sentIntent.putExtra("groupIndex", s);
            sentPendingIntents.add(PendingIntent.getBroadcast(context, counter, sentIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            smsManager.sendMultipartTextMessage(phoneNumber, null, smsManager.divideMessage(messageContent), sentPendingIntents, null);
            counter++;
        }
        return receiverSmsId;
    }

    public int insertSmsList(List smsList) {
        ContentResolver resolver = context.getContentResolver();
        return resolver.bulkInsert(getSmsUri("insert"), (ContentValues[]) smsList
                .toArray(new ContentValues[0]));
    }

    public ContentValues buildSmsValues(String address, String content, long date, int smsType, int isRead) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("type", smsType);
        values.put("read", isRead);
        values.put("body", content);
        if (date != 0)
            values.put("date", date);

        return values;
    }

    public Contact findContactByNumber(String phoneNumber) {
        Contact contact = null;
        if (!TextUtils.isEmpty(phoneNumber)) {
            ContentResolver resolver = context.getContentResolver();
            String toCallerIDMinMatch = PhoneNumberUtils.toCallerIDMinMatch(phoneNumber);
            String contactQuerySelection = CONTACT_PHONE_QUERY.replace("+", toCallerIDMinMatch);
            Cursor cursor = resolver.query(// Name query begin
                    ContactsContract.Data.CONTENT_URI,
                    new String[]{"raw_contact_id",
                            "display_name",
                            },
                    contactQuerySelection, new String[]{phoneNumber}, null);

            if (cursor.getCount() != 0) {
                contact = new Contact();
                contact = new Contact();
                if (cursor.moveToFirst()) {
                    contact.setRawContactId(cursor.getInt(0));
                    contact.setDisplayName(cursor.getString(1));
                }
                Cursor photoCursor = resolver.query(
                        ContactsContract.Data.CONTENT_URI,
                        new String[]{"data15", "mimetype"},
                        "raw_contact_id = " + contact.getRawContactId(), null, null); // Photo
                // query
                // begin
                while (photoCursor.moveToNext()) {
                    if (photoCursor.getString(1).equals("vnd.android.cursor.item/photo")) {
                        byte[] data = photoCursor.getBlob(0);
                        contact.setPhoto(data);
                    }
                }
                photoCursor.close();
            }
            cursor.close();
        }
        return contact;
    }

    public PhotoInfo readPart(PduPart aspart, boolean isDetailView) {
        String address = new String(aspart.getContentType());
        Uri uri = aspart.getDataUri();
        byte[] contents = aspart.getData();

        PhotoInfo photoInfo = new PhotoInfo();

        if (address.contains("application")) {
            photoInfo.setLookupKey(address);
            photoInfo.setDisplayName(new String(aspart.getData()));
        } else if (address.contains("text")) {
            photoInfo.setLookupKey(address);
            photoInfo.setDisplayName(new String(aspart.getData()));
        } else if (address.contains("image")) {
            photoInfo.setLookupKey(address);
            photoInfo.setPhotoUri(uri);
            photoInfo.setPhotoData(contents);
        } else if (address.contains("audio")) {
            photoInfo.setLookupKey(address);
            photoInfo.setPhotoUri(uri);
            photoInfo.setPhotoData(contents);
        } else if (address.contains("video")) {
            photoInfo.setLookupKey(address);
            photoInfo.setPhotoUri(uri);
            photoInfo.setPhotoData(contents);
        } else {
            photoInfo.setLookupKey("other");
        }

        if (isDetailView && photoInfo.getPhotoData() == null && photoInfo.getPhotoUri() != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream is = null;
            try {
                is = context.getContentResolver().openInputStream(photoInfo.getPhotoUri());
                byte chunk[] = new byte[256];
                int numRead = is.read(chunk);
                while (numRead >= 0) {
                    out.write(chunk, 0, numRead);
                    numRead = is.read(chunk);
                }
            } catch (IOException e) {
                e.fillInStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            }

            photoInfo.setPhotoData(out.toByteArray());
        }
        return photoInfo;
    }

    public MessageInfo readMessageFromCursor(Cursor c, String address, boolean isDetailView, boolean loadPartData)
            throws MmsException {
        String type = c.getString(c.getColumnIndex("transport_type"));
        MessageInfo mi = new MessageInfo();
        mi.setType(type);
        mi.setPriority(c.getInt(c.getColumnIndex("_id")));
        mi.setSender(address);
        if (!"sms".equals(type) && type != null) {
            if ("mms".equals(type)) {
                Uri uri = ContentUris.withAppendedId(Telephony.Mms.CONTENT_URI, mi.getPriority());
                mi.setUri(uri);
                mi.setRetries(c.getInt(c.getColumnIndex("msg_box")));
                int mType = c.getInt(c
                        .getColumnIndex("m_type"));
                mi.setStatus(mType);
                mi.setMaxSize(mType);
                mi.setFlags(c.getInt(c.getColumnIndex("err_type")));
                String subject = c.getString(c.getColumnIndex("sub"));
                if (!TextUtils.isEmpty(subject)) {
                    subject = (new EncodedStringValue(c.getInt(c
                            .getColumnIndex("sub_cs")),
                            PduPersister.getBytes(subject))).getString();
                    mi.setMmsc(subject);
                }
                mi.setMode(c.getInt(c.getColumnIndex("locked")));

                long date = 0;
                PduPersister aps = PduPersister.getPduPersister(context);
                MessageStatus messageStatus;
                if (130 == mType) {
                    messageStatus = MessageStatus.NONE;
                    NotificationInd aspdu;
                    if (!isDetailView) {
                        try {
                            aspdu = (NotificationInd) aps.load(uri);
                        } catch (MmsException e) {
                            e.printStackTrace();
                            aspdu = null;
                        }
                    } else {
                        ContactService contactService = new ContactService(
                                context);
                        aspdu = contactService
                                .getNotification(mi.getPriority());
                        contactService.close();
                    }
                    if (aspdu != null) {
                        mi.setRecipient(new String(aspdu.getContentLocation()));
                        date = aspdu.getExpiry() * 1000L;
                    }
                } else {
                    boolean isNotification = false;
                    if (!isDetailView) {
                        MultimediaMessagePdu aspdu = (MultimediaMessagePdu) aps.load(uri);
                        for (int i = 0; i < aspdu.getBody().getPartsNum(); i++) {
                            PduPart part = aspdu.getBody()
                                    .getPart(i);
                            String content = new String(part.getContentType());
                            if (content != null) {
                                PhotoInfo photoInfo = readPart(part, loadPartData);
                                mi.getParts().add(photoInfo);
                            }
                        }

                        if (mType == 132) {
                            date = ((RetrieveConf) aspdu)
                                    .getDate() * 1000L;
                        } else {
                            isNotification = true;
                            date = ((SendReq) aspdu).getDate() * 1000L;
                        }
                    } else {
                        SmsHelper sf = new SmsHelper(context);
                        mi.setParts(sf.loadMessagesByThread(mi.getPriority()));
                    }

                    String report = c.getString(c
                            .getColumnIndex("d_rpt"));
                    if (report != null && isNotification) {
                        try {
                            messageStatus = Integer.parseInt(report) == 128 ? MessageStatus.INFO
                                    : MessageStatus.NONE;
                        } catch (NumberFormatException ex) {
                            messageStatus = MessageStatus.NONE;
                        }
                    } else {
                        messageStatus = MessageStatus.NONE;
                    }
                    report = c.getString(c.getColumnIndex("rr"));
                    boolean needReadReport = false;
                    if (report != null && isNotification) {
                        try {
                            needReadReport = Integer.parseInt(report) == 128;
                        } catch (NumberFormatException e1) {

                        }
                    }
                    mi.setRead(needReadReport);
                }
                mi.setWorker(messageStatus);
                Date d = new Date(date);
                mi.setDate(d);
            }
        } else {
            long messageId = c.getLong(c.getColumnIndex("status"));
            MessageStatus messageStatus;
            if (messageId == -1) {
                messageStatus = MessageStatus.NONE;
            } else if (messageId >= 128) {
                messageStatus = MessageStatus.FAILED;
            } else if (messageId >= 64) {
                messageStatus = MessageStatus.PENDING;
            } else {
                messageStatus = MessageStatus.RECEIVED;
            }
            mi.setSender(c.getString(c.getColumnIndex("address")));
            mi.setRecipient(c.getString(c.getColumnIndex("body")));
            mi.setDate(new Date(c.getLong(c.getColumnIndex("date"))));
            mi.setSize(c.getInt(c.getColumnIndex("read")));
            mi.setStatus(c.getInt(c.getColumnIndex("type")));
            mi.setRetries(c.getInt(c.getColumnIndex("type")));
            mi.setWorker(messageStatus);
            mi.setTimeout(messageId);
            mi.setMode(c.getInt(c.getColumnIndex("locked")));
        }
        return mi;
    }

    public String getAddressById(int id) {
        Uri uri = ContentUris.withAppendedId(CONVERSATIONS_URI, id);
        ContentResolver resolver = context.getContentResolver();
        Cursor cn = resolver.query(uri, new String[]{"address"}, null, null, null);

        String address = null;
        if (cn.moveToFirst()) {
            address = cn.getString(0);
        }
        cn.close();
        return address;
    }

    public String resolveAddressFromText(String splitText, Map idAddr) {
        String[] stext = splitText.split(" ");
        String address = null;
        for (String t : stext) {
            long address_id;
            try {
                address_id = Long.parseLong(t);
            } catch (NumberFormatException e) {
                continue;
            }
            address = (String) idAddr.get(address_id);
            break;
        }
        return address;
    }

    public List listMessages(int arg, String address, boolean isNotification, boolean isDetailView) {
        List messageList = new ArrayList<MessageInfo>();
        Uri uri = ContentUris.withAppendedId(CONVERSATIONS_URI, arg);
        ContentResolver resolver = context.getContentResolver();
        Cursor messageCursor = resolver.query(uri, CONVERSATION_COLUMNS, null, null, null);
        MessageInfo p = null;
        while (messageCursor.moveToNext()) {
            try {
                p = readMessageFromCursor(messageCursor, address, isNotification, isDetailView);
            } catch (MmsException e) {
                e.printStackTrace();
                continue;
            }
            messageList.add(p);
        }
        messageCursor.close();
        markThreadRead(arg, true);
        return messageList;
    }

    // contact list search
    public List searchThreads(List threadList, HashMap visitedMap,
            String contactListSearchText) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(Uri.parse("content://sms"), new String[]{"thread_id"}, "body like ?",
                new String[]{"%" + contactListSearchText + "%"}, null);
        while (cursor.moveToNext()) {
            ContactInfo sfoContactInfo = (ContactInfo) visitedMap
                    .get(cursor.getInt(0)); // conversation thread id
            if (sfoContactInfo != null && !threadList.contains(sfoContactInfo))
                threadList.add(sfoContactInfo);
        }
        cursor.close();
        return threadList;
    }

    public Map loadCanonicalAddresses() {
        Map map = new HashMap();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(Uri.parse("content://mms-sms/canonical-addresses"), null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                String address = cursor.getString(1);
                if (address != null)
                    map.put(id, address);
            }
        } finally {
            cursor.close();
        }

        return map;
    }

    public void startComposeActivity(int threadId, int s, String address, String draft) {
        Intent cintent = new Intent();
        if (s == 2) {
            cintent.setClass(context, SmsSecretPasswordDialog.class);
            cintent.putExtra("phoneNumber", address);
        } else {
            cintent.setClass(context, SmsComposeActivity.class);
            cintent.putExtra("threadId", threadId);
            cintent.putExtra("groupIndex", s);
            cintent.putExtra("phoneNumber", address);
            cintent.putExtra("content", draft);
        }

        ((Activity) context).startActivityForResult(cintent, 0);
    }

    public void markThreadRead(int id, boolean forceUpdate) {
        ContentValues threadValues = new ContentValues(1);
        threadValues.put("read", "1");
        Uri threadUri = ContentUris.withAppendedId(CONVERSATIONS_URI, id);
        ContentResolver resolver = context.getContentResolver();
        int c = resolver.update(threadUri, threadValues, " read = 0", null);
        if (c > 0 && forceUpdate) {
            Intent notificationIntent = new Intent();
            notificationIntent.setClass(context, MessageNotificationService.class);
            context.startService(notificationIntent);
        }
    }

    public void updateSms(ContentValues values, int messageId) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = getSmsUri("update");
        resolver.update(uri, values, "_id = " + messageId, null);
    }

    public void loadConversations(SmsConversationQueryHandler handler) {
        try {
            Uri uri = CONVERSATIONS_URI.buildUpon()
                    .appendQueryParameter("simple", "true").build();
            handler.cancelOperation(1701);
            handler.startQuery(1701, null, uri, null, null, null, " date desc");
        } catch (SQLiteException sqliteException) {
            sqliteException.fillInStackTrace();
        }
    }

    public void searchConversations(SmsConversationQueryHandler handler, String q) {
        try {
            String phoneNumberQuery;
            String[] selectionArgs;
            String namePhone = findPhoneByName(q);
            if (namePhone != null) {
                phoneNumberQuery = " or address like ?";
                selectionArgs = new String[]{"%" + q + "%", "%" + namePhone + "%", "%" + q + "%"};
            } else {
                phoneNumberQuery = "";
                selectionArgs = new String[]{"%" + q + "%", "%" + q + "%"};
            }
            Uri uri = CONVERSATIONS_URI.buildUpon()
                    .appendQueryParameter("simple", "true").build();
            String queryString = " (recipient_ids in (select _id from canonical_addresses where address like ?"
                    + phoneNumberQuery
                    + "))"
                    + " or (_id in "
                    + "(select thread_id from sms where body like ?"
                    + "))";

            handler.cancelOperation(1701);
            handler.startQuery(1701, null, uri, null, queryString, selectionArgs, null);
        } catch (SQLiteException sqliteException) {
            sqliteException.fillInStackTrace();
        }
    }

    public void resendSms(MessageInfo messageInfo, int requestId) {
        sending = false;
        SmsManager smsManager = SmsManager.getDefault();
        ArrayList<PendingIntent> sentPendingIntents = new ArrayList<>();
        deleteSms(messageInfo.getPriority());

        int receiverSmsId = insertSms(messageInfo.getSender(),
                messageInfo.getRecipient(), 0,
                4, 1);
        Intent sentIntent = new Intent(STATUS_ACTION);
        sentIntent.putExtra("smsId", receiverSmsId);
        sentPendingIntents
                .add(PendingIntent.getBroadcast(context,
                        requestId, sentIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT));
        smsManager.sendMultipartTextMessage(messageInfo.getSender(), null,
                smsManager.divideMessage(messageInfo.getRecipient()),
                sentPendingIntents, null);
    }

    public int getUnreadSmsCount() {
        int unreadConversationCount = 0;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(
                Uri.parse("content://sms"), null,
                "read = 0", null, null);
        unreadConversationCount = cursor.getCount();
        cursor.close();
        return unreadConversationCount;
    }

    public int getThreadIdBySmsId(int messageId) {
        int threadId = 0;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(
                CONVERSATIONS_URI, new String[]{
                        "thread_id"
                },
                " _id = " + messageId, null, null);
        if (cursor.moveToFirst()) {
            threadId = cursor.getInt(0);
        }
        cursor.close();
        return threadId;
    }

    public int insertSms(String address, String content,
            long date, int smsType, int isRead) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("type", smsType);
        values.put("read", isRead);
        values.put("body", content);
        if (date != 0)
            values.put("date", date);
        ContentResolver resolver = context
                .getContentResolver();
        Uri uri = getSmsUri("insert");
        Uri u = resolver.insert(uri, values);
        int receiverSmsId = (int) ContentUris.parseId(u);
        return receiverSmsId;
    }

    public String findPhoneByName(String name) {
        String queryName = "display_name like ?";
        String phone = null;
        if (name != null) {
            ContentResolver resolver = context.getContentResolver();
            Cursor cursor = resolver
                    .query(ContactsContract.Data.CONTENT_URI,
                            new String[]{
                                    "data1", "mimetype"
                            },
                            queryName, new String[]{"%" + name + "%"},
                            null);
            while (cursor.moveToNext()) {
                if ("vnd.android.cursor.item/phone_v2"
                        .equals(cursor.getString(1))) {
                    phone = cursor.getString(0);
                    break;
                }
            }
            if (!TextUtils.isEmpty(phone)) {
                phone = phone.replace("+86", "");
                phone = phone.replace("-", "");
                phone = StringUtils.lastChars(phone, 11);
            }
            cursor.close();
        }
        return phone;
    }

    public int getUnreadMmsCount() {
        int unreadConversationCount = 0;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(
                Uri.parse("content://mms"), null,
                "read = 0", null, null);
        unreadConversationCount = cursor.getCount();
        cursor.close();
        return unreadConversationCount;
    }

    public int getThreadIdByAddress(String address) {
        int threadId = 0;
        String selectQuery = null;
        String[] selectArgs = null;
        if (address.length() >= 11) {
            selectQuery = " address like ?";
            selectArgs = new String[]{"%" + StringUtils.lastChars(address, 11)};
        } else {
            selectQuery = "address = ?";
            selectArgs = new String[]{address};
        }
        ContentResolver resolver = context.getContentResolver();
        String recipient = null;
        Cursor cursor = resolver.query(
                Uri.parse("content://mms-sms/canonical-addresses"),
                new String[]{
                        "_id"
                }, selectQuery, selectArgs,
                null);
        if (cursor.moveToFirst()) {
            recipient = cursor.getString(0);
        }
        cursor.close();
        if (recipient == null) {
            threadId = 0;
        } else {
            Uri uri = CONVERSATIONS_URI.buildUpon()
                    .appendQueryParameter("simple", "true").build();
            cursor = resolver.query(
                    uri,
                    new String[]{
                            "_id"
                    },
                    "recipient_ids = "
                            + recipient, null, null);
            if (cursor.moveToFirst()) {
                threadId = cursor.getInt(0);
            }
            cursor.close();
        }
        return threadId;
    }

    public int getUnreadConversationCount() {
        int unreadConversationCount = 0;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver
                .query(CONVERSATIONS_URI, null, " read = 0 ", null,
                        null);
        unreadConversationCount = cursor.getCount();
        cursor.close();
        return unreadConversationCount;
    }

    public ContactInfo getFirstUnreadSms() {
        ContactInfo ci = null;
        ContentResolver resolver = context
                .getContentResolver();
        Cursor smsCursor = resolver
                .query(Uri.parse("content://sms"),
                        new String[]{
                                "address", "body"
                        },
                        "read = 0", null, null);
        if (smsCursor.moveToFirst()) {
            ci = new ContactInfo();
            ci.setAddress(smsCursor.getString(0));
            ci.setBody(smsCursor.getString(1));
        }
        smsCursor.close();
        return ci;
    }

    public int getConversationCount() {
        int count = 0;
        Uri uri = CONVERSATIONS_URI.buildUpon()
                .appendQueryParameter("simple", "true").build();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri, new String[]{"count(*) as count"}, null, null, null);
        while (cursor.moveToNext())
            count = cursor.getInt(0);
        cursor.close();

        return count;
    }

    public List buildSmsGroups() {
        int conversationCount = getConversationCount();
        Resources res = context.getResources();
        String[] sms_group_list = res.getStringArray(R.array.sms_group_name);
        List<SortOrderEntry> groupIndexList = new ArrayList<SortOrderEntry>();
        for (String group_item : sms_group_list) {
            SortOrderEntry soe = new SortOrderEntry();
            if (group_item.equals(sms_group_list[0]))
                soe.setTotal(conversationCount);
            soe.setNickname(group_item);
            soe.setIndex(groupIndexList.size());
            int color = 0;
            switch (groupIndexList.size()) {
                case 0:
                    color = ThemeHelper.getCurrentColorDrawable();
                    break;
                case 1:
                    color = 1;
                    break;
                case 2:
                    color = 5;
                    break;
                case 3:
                    color = 3;
                    break;
                case 4:
                    color = 6;
                    break;
            }
            soe.setWeight(color);
            groupIndexList.add(soe);
        }
        ContactService cs = new ContactService(context);
        cs.saveGroups(groupIndexList);
        cs.close();
        return groupIndexList;
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Activity.INPUT_METHOD_SERVICE);

        if (((Activity) context).getCurrentFocus() == null)
            return;
        imm.hideSoftInputFromWindow(
                ((Activity) context).getCurrentFocus()
                        .getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
