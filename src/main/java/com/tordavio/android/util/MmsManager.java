/*
 * Receives and sends MMS PDUs for contact cards. handleDownload fetches a notified message over an
 * MMS route, parses and stores it through ContactService or PduPersister, answers with a
 * NotifyRespInd, and trims the thread to the stored per-thread limit. Outgoing bytes go through
 * sendData and sendMmsData, and incoming bytes through fetchMmsData; each takes its endpoint
 * settings from the first MmsConfigReader entry and calls ensureRoute before
 * MmsDraftBuilder.request. createSendRequest and buildPduBody need the ContactCard constructor,
 * and the download and response path needs the Context constructor.
 */
package com.tordavio.android.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tordavio.android.R;
import com.tordavio.android.api.MmsConfigReader;
import com.tordavio.android.api.SyncEntry;
import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.contact.model.ContactCard;
import com.google.android.mms.InvalidHeaderValueException;
import com.tordavio.android.net.MmsConfig;
import com.google.android.mms.MmsException;
import com.tordavio.android.net.common.AddressUtil;
import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.NotificationInd;
import com.google.android.mms.pdu.PduPersister;
import com.google.android.mms.pdu.SendReq;
import com.google.android.mms.pdu.PduBody;
import com.google.android.mms.pdu.PduComposer;
import com.google.android.mms.pdu.NotifyRespInd;
import com.google.android.mms.pdu.PduParser;
import com.google.android.mms.pdu.PduPart;
import android.provider.Telephony;
import com.tordavio.android.net.session.DownloadListener;
import com.google.android.mms.util.SqliteWrapper;
import com.tordavio.android.net.session.MmsDraftBuilder;
import com.tordavio.android.service.contact.ContactService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MmsManager {

    public MmsManager(Context context) {
        maxMessagesKey = "MaxMmsMessagesPerThread";
        this.context = context;
    }

    public MmsManager(ContactCard messageSource) {
        maxMessagesKey = "MaxMmsMessagesPerThread";
        this.messageSource = messageSource;
    }

    private Context context;
    private ContactCard messageSource;
    /**
     * Preference key for the per-thread message limit; both constructors set the same value.
     */
    private final String maxMessagesKey;

    /**
     * Builds a NotifyRespInd that carries the notification's transaction id and requestCode as its
     * status, composes it to bytes, and sends it through sendData. If the header values are
     * rejected, the error is printed and nothing is sent.
     */
    private void sendNotifyResponse(int requestCode, String contentLocation, NotificationInd header) {
        NotifyRespInd pduHeaderSet = null;
        try {
            pduHeaderSet = new NotifyRespInd(18, header.getTransactionId(), requestCode);
        } catch (InvalidHeaderValueException e) {
            e.printStackTrace();
        }
        if (pduHeaderSet != null) {
            PduComposer composer = new PduComposer(context, pduHeaderSet);
            byte[] data = composer.make();
            sendData(data);
        }
    }

    /**
     * Deletes the unlocked messages of thread id whose date is strictly earlier than date, so
     * messages that share the cutoff date are kept.
     */
    private void deleteOldMessages(Context context, long date, long id) {
        SqliteWrapper.delete(context, context.getContentResolver(), Telephony.Mms.CONTENT_URI, "thread_id=" + id + " AND " + "locked=0" + " AND " + "date" + "<" + date, null);
    }

    // Deletes the unlocked messages of the thread that exceed the per-thread limit
    private void trimThreadMessages(Context context, String s) {

        long date;
        long key = 0L;
        Cursor cursor = null;
        try {
            String uriString = s;
            Uri uri = Uri.parse(uriString);
            // s is a message URI whose last path segment is the message _id. The query finds the
            // unlocked messages in that message's thread, newest first.
            String msgid = uri.getLastPathSegment();
            ContentResolver contentResolver = context.getContentResolver();
            String group = "thread_id in (select thread_id from pdu where _id=?) AND locked=0";
            cursor = SqliteWrapper.query(
                    context, contentResolver, Telephony.Mms.CONTENT_URI, new String[]{
                            "_id", "thread_id", "date"
                    },
                    group, new String[]{String.valueOf(msgid)}, "date DESC");
            int i = cursor.getCount();
            int j = getMaxMessagesPerThread(context);
            // Nothing is trimmed while the thread holds no more messages than the limit, and the
            // finally block still closes the cursor.
            if (i - j <= 0) {
                return;
            }
            // The cursor starts before the first row, so move(j) lands on row j-1, the oldest
            // message that is kept. Example: 12 messages with a limit of 10 stop on the 10th
            // newest, and the 2 messages with earlier dates are deleted.
            cursor.move(j);
            date = cursor.getLong(2);
            key = cursor.getLong(1);

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Column 1 is thread_id; a value of 0 skips the delete.
        if (key != 0L) {
            deleteOldMessages(context, date, key);
        }
    }

    /**
     * Failures are only printed, never thrown, so callers always go on to the request. With
     * emailAddress set, the route is requested for TYPE_MOBILE_MMS to that host; otherwise for
     * TYPE_MOBILE_MMS to the URL's host.
     */
    private void ensureRoute(String uri, SyncEntry syncEntry, Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (syncEntry.emailAddress != null) {
            // In this branch the host comes from emailAddress, not from the uri argument, which
            // appears only in the printed message.
            int i = AddressUtil.lookupHost(syncEntry.emailAddress);
            if (i == -1) {
                try {
                    throw new IOException("Cannot establish route for " + uri + ": Unknown host");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (!connectivityManager.requestRouteToHost(2, i)) {
                try {
                    throw new IOException("Cannot establish route to proxy " + i);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            int i = AddressUtil.lookupHost(Uri.parse(uri).getHost());
            if (i == -1) {
                try {
                    throw new IOException("Cannot establish route for " + uri + ": Unknown host");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (!connectivityManager.requestRouteToHost(2, i)) {
                try {
                    throw new IOException("Cannot establish route to " + i + " for " + uri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * sendMmsData parses the config's phoneNumber with Integer.valueOf. Text that is not an
     * integer throws NumberFormatException, which is printed here, and then no request is made.
     * The reply bytes from sendMmsData are not used.
     */
    private void sendData(byte[] data) {
        try {
            sendMmsData(data, context);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the limit from the default shared preferences under maxMessagesKey and falls back to
     * MmsConfig's default when no value is stored. It uses the Context argument, not the field.
     */
    public int getMaxMessagesPerThread(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        int maxmsgs = preferences.getInt(maxMessagesKey, MmsConfig.getDefaultMessagesPerThread());
        return maxmsgs;
    }

    /**
     * Addresses the request to the primary phone of each contact in messageSource, in iteration
     * order. It sets the account name as subject when that is not empty and stamps the date in
     * whole seconds. An empty contact list gives an empty recipient array.
     */
    public SendReq createSendRequest() {
        SendReq mmsSendConf = new SendReq();
        List recipients = new ArrayList();
        Contact contact;
        // The update clause runs after the body has assigned contact, so each contact's primary
        // phone is added exactly once.
        for (Iterator iterator = messageSource.getContacts().iterator(); iterator.hasNext(); recipients.add(contact.getPrimaryPhone())) {
            contact = (Contact) iterator.next();
        }

        // Copies the list into a String[] for encodeStrings, keeping the same order; j always
        // equals k.
        String arr[] = new String[recipients.size()];
        Object[] aobj = recipients.toArray();
        int i = aobj.length;
        int j = 0;
        for (int k = 0; k < i; k++) {
            arr[j] = (String) aobj[k];
            j++;
        }

        mmsSendConf.setTo(EncodedStringValue.encodeStrings(arr));
        if (!TextUtils.isEmpty(messageSource.getAccountName()))
            mmsSendConf.setSubject(new EncodedStringValue(messageSource.getAccountName()));
        // The date header is in seconds: for example, 12,345 ms becomes 12 s.
        mmsSendConf.setDate(System.currentTimeMillis() / 1000L);
        return mmsSendConf;
    }

    /**
     * Downloads the message at contentLocation, stores it, and answers with a notify response
     * whose status is the final errorCode. messageId must be numeric for contact transactions
     * (Integer.valueOf) and a message URI for all others (Uri.parse, then thread trimming).
     * markState gets 129 before the download and 128 when the download is skipped or fails.
     */
    public void handleDownload(String messageId, String contentLocation, NotificationInd receivedNotify, int subscriptionId, int transactionId, long timestamp, DownloadListener downloadListener) {
        int errorCode = 0;
        // For subscriptionId 2 the download goes ahead only if auto-download is on and data is not
        // suspended. Otherwise the message stays at state 128 and is answered with status 131, and
        // nothing is fetched or trimmed.
        if (subscriptionId == 2) {
            boolean allowRoaming = downloadListener.isAutoDownload();
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            boolean dataSuspended = telephonyManager.getDataState() == TelephonyManager.DATA_SUSPENDED;
            if (!allowRoaming || dataSuspended) {
                downloadListener.markState(messageId, 128, transactionId);
                sendNotifyResponse(131, contentLocation, receivedNotify);
                return;
            }
            // 131 stays the status unless a later step sets another; for other subscription ids
            // the starting status is 0.
            errorCode = 131;
        }

        downloadListener.markState(messageId, 129, transactionId);

        byte[] downloadedData = null;

        downloadedData = fetchMmsData(contentLocation);

        if (downloadedData != null) {
            PduParser parser = new PduParser(downloadedData, true);
            GenericPdu retrieveData = parser.parse();
            // A PDU that fails to parse, or whose type is not 132, is answered with status 132,
            // and nothing is stored.
            if (retrieveData == null || retrieveData.getMessageType() != 132) {
                errorCode = 132;
            } else {
                // Contact transactions go through ContactService and remove its record by numeric
                // id. All others use PduPersister and delete the row at the messageId URI. Either
                // success sets status 129.
                if (ContactService.isContactTransaction(transactionId)) {
                    ContactService contactService = new ContactService(context);
                    try {
                        contactService.persist(retrieveData, Telephony.Mms.Inbox.CONTENT_URI, transactionId, null, false, true, timestamp);
                        contactService.deleteRecord(Integer.valueOf(messageId));
                        errorCode = 129;
                    } catch (MmsException e) {
                        e.printStackTrace();
                        // Marked 128 again so the message can still be downloaded.
                        downloadListener.markState(messageId, 128, transactionId);
                    }
                    // Reached whether persist succeeded or threw MmsException.
                    contactService.close();
                } else {
                    PduPersister persister = PduPersister.getPduPersister(context);
                    try {
                        persister.persist(retrieveData, Telephony.Mms.Inbox.CONTENT_URI, true, false, null);
                        SqliteWrapper.delete(context, context.getContentResolver(), Uri.parse(messageId), null, null);
                        errorCode = 129;
                    } catch (MmsException e) {
                        e.printStackTrace();
                        // Marked 128 again so the message can still be downloaded.
                        downloadListener.markState(messageId, 128, transactionId);
                    }
                }
            }
        } else {
            // When no data came back, this posts a warning notification under id 124, which
            // replaces any earlier one with that id, and resets the state to 128. The status keeps
            // its earlier value, 0 or 131.
            Notification notification = new Notification();
            NotificationManager manager;
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notification.icon = android.R.drawable.stat_sys_warning;
            notification.when = System.currentTimeMillis();
            notification.flags |= 0x10;
            Uri uri = RingtoneManager.getDefaultUri(2);
            notification.sound = uri;
            notification.tickerText = context.getString(R.string.mms_download_fail);
            notification.setLatestEventInfo(context, context.getString(R.string.mms), context.getString(R.string.mms_download_fail), PendingIntent.getActivity(context, 0, new Intent(), 0x8000000));
            manager.notify(124, notification);
            downloadListener.markState(messageId, 128, transactionId);
        }
        // Every path that reaches this point sends a response with the current errorCode, and
        // thread trimming runs only for non-contact transactions.
        switch (errorCode) {
            default:
                sendNotifyResponse(errorCode, contentLocation, receivedNotify);
                if (!ContactService.isContactTransaction(transactionId))
                    trimThreadMessages(context, messageId);
                break;
        }
    }

    /**
     * Uses only the first entry from loadMmsConfigs. With no entries, no request is made and null
     * is returned, which handleDownload treats as a failed download. Otherwise it requests a route
     * and fetches url with no body and mode 2. The flag is true when emailAddress is non-empty,
     * and phoneNumber is parsed to an int.
     */
    public byte[] fetchMmsData(String url) {
        List syncEntries;
        byte[] syncData = null;
        MmsConfigReader mmsReader = new MmsConfigReader(context);
        syncEntries = mmsReader.loadMmsConfigs();
        if (syncEntries != null && syncEntries.size() > 0) {
            ensureRoute(url, (SyncEntry) syncEntries.get(0), context);
            syncData = MmsDraftBuilder.request(context, -1L, url, null, 2, !TextUtils.isEmpty(((SyncEntry) syncEntries.get(0)).emailAddress), ((SyncEntry) syncEntries.get(0)).emailAddress, Integer.valueOf((((SyncEntry) syncEntries.get(0)).phoneNumber)));
        }
        return syncData;
    }

    /**
     * Follows the same steps as fetchMmsData, but the target is the first entry's displayName,
     * data is sent as the body, and the mode is 1. Returns null when no config entries exist.
     */
    public byte[] sendMmsData(byte[] data, Context context) {
        List syncEntries;
        byte[] syncData = null;
        MmsConfigReader mmsReader = new MmsConfigReader(context);
        syncEntries = mmsReader.loadMmsConfigs();
        if (syncEntries != null && syncEntries.size() > 0) {
            ensureRoute(((SyncEntry) syncEntries.get(0)).displayName, (SyncEntry) syncEntries.get(0), context);
            syncData = MmsDraftBuilder.request(context, -1L, ((SyncEntry) syncEntries.get(0)).displayName, data, 1, !TextUtils.isEmpty(((SyncEntry) syncEntries.get(0)).emailAddress), ((SyncEntry) syncEntries.get(0)).emailAddress, Integer.valueOf((((SyncEntry) syncEntries.get(0)).phoneNumber)));
        }
        return syncData;
    }

    /**
     * Builds a two-part body, added in this order: a text/plain part holding the display name,
     * then an image/jpeg part holding the photo data. The photo URI must not be null.
     */
    public PduBody buildPduBody() {
        PduBody pduBody = new PduBody();

        PduPart textPart = new PduPart();
        String textFileName = "text_0.txt";


        textPart.setCharset(0x6a);
        textPart.setContentType("text/plain".getBytes());

        // The fixed name never starts with "cid:", so the text part gets location "text_0.txt" and
        // content id "text_0".
        boolean startWithContentId = textFileName.startsWith("cid:");
        if (startWithContentId) {
            textFileName = textFileName.substring("cid:".length());
        }
        textPart.setContentLocation(textFileName.getBytes());
        if (startWithContentId) {
            textPart.setContentId(textFileName.getBytes());
        } else {
            int index;
            index = textFileName.lastIndexOf(".");
            textPart.setContentId(index == -1 ? textFileName.getBytes() : textFileName.substring(0, index).getBytes());
        }

        // String.getBytes() encodes with the platform default charset, whatever charset value was
        // set on the part.
        textPart.setData(messageSource.getDisplayName().getBytes());
        pduBody.addPart(textPart);


        PduPart imagePart = new PduPart();
        imagePart.setContentType("image/jpeg".getBytes());

        String imageFileName = messageSource.getPhotoUri().toString();
        // A "cid:" prefix is stripped, and the rest serves as both location and id. Otherwise the
        // id is the name up to its last dot: "photo/a.jpg" gets id "photo/a", and a name with no
        // dot uses the whole string.
        startWithContentId = imageFileName.startsWith("cid:");
        if (startWithContentId) {
            imageFileName = imageFileName.substring("cid:".length());
        }
        imagePart.setContentLocation(imageFileName.getBytes());
        if (startWithContentId) {
            imagePart.setContentId(imageFileName.getBytes());
        } else {
            int index;
            index = imageFileName.lastIndexOf(".");
            imagePart.setContentId(index == -1 ? imageFileName.getBytes() : imageFileName.substring(0, index).getBytes());
        }
        imagePart.setData(messageSource.getPhotoData());


        pduBody.addPart(imagePart);
        return pduBody;

    }
}
