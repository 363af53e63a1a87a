/*
 * Handles one MMS intent per start and then stops itself. The type extra chooses the work.
 * ACTION_NOTIFY hands the uri to NetworkState.sendPduQuietly, and ACTION_RETRIEVE acknowledges it.
 * ACTION_SEND parses a notification PDU from the data extra, stores it, starts a notification and
 * passes the stored message's uri to retrieveMms. The group extra decides where a message is
 * stored, and for secret groups the id extra replaces the uri.
 */
package com.tordavio.android.service;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;

import com.tordavio.android.contacts.NetworkState;
import com.google.android.mms.MmsException;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.NotificationInd;
import com.google.android.mms.pdu.PduPersister;
import com.google.android.mms.pdu.PduParser;
import android.provider.Telephony;
import com.google.android.mms.util.SqliteWrapper;
import com.tordavio.android.service.contact.ContactService;

import java.io.UnsupportedEncodingException;

public class MmsTransactionService extends Service {
	
	// Message types
	public static final int ACTION_NOTIFY = 1;
	public static final int ACTION_SEND = 2;
	public static final int ACTION_RETRIEVE = 3;

	public static final String EXTRA_TYPE = "type";
	public static final String EXTRA_URI = "uri";
	public static final String EXTRA_ID = "id";
	public static final String EXTRA_GROUP = "group";	
	public static final String EXTRA_TIME = "time";	
	
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so work arrives only through start intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	// A null intent skips all work, but the service still stops.
    	if(intent != null) {
    		int type = intent.getIntExtra(EXTRA_TYPE, 0);
    		String uri = intent.getStringExtra(EXTRA_URI);
    		String id = intent.getStringExtra(EXTRA_ID);
    		int group = intent.getIntExtra(EXTRA_GROUP, 0);
    		long msgId = intent.getLongExtra(EXTRA_TIME, 0l);
    		if(ContactService.isSecretGroup(group)) {
    			uri = id;
    		}
    		NetworkState network = new NetworkState(this);
    		switch (type) {
	    		case ACTION_NOTIFY:
	    			network.sendPduQuietly(uri, group);
	    			break;
	    		case ACTION_SEND:
	    			// handleMessage returns null when the PDU is not a notification or nothing was
	    			// stored, and in that case no retrieval starts.
	    			Uri handled = handleMessage(intent, group);
	    			uri = handled != null ? handled.toString() : null;
	    			if(uri != null) {
	    				network.retrieveMms(uri, group, msgId);
	    			}
	    			break;
	    		case ACTION_RETRIEVE:
	    			network.acknowledgeMms(uri, group, msgId);
	    			break;
				default:
					break;
			}
    	}
        // stopSelf() without a start id ends the service after every intent, whatever its outcome.
        int result = super.onStartCommand(intent, flags, startId);
        stopSelf();
        
        return result;
    }
    
    //return uri of the handled message:
    private Uri handleMessage(Intent intent, int group) {
    	Uri uri = null;

		byte[] data = intent.getByteArrayExtra("data");
		// Anything other than a notification indication yields null, so only notifications are
		// stored.
		GenericPdu pdu = new PduParser(data, true).parse();
		if(!(pdu instanceof NotificationInd)) {
			return uri;
		}
		String sender = pdu.getFrom() != null ? pdu.getFrom().getString() : null;
		PduPersister persister = PduPersister.getPduPersister(this);
		NotificationInd dataPdu = (NotificationInd) pdu;
		byte[] location = dataPdu.getContentLocation();
		// A content location ending in '=' is completed with the notification's transaction id.
		if(location != null && location.length > 0 && 61 == location[location.length - 1]) {
			// This completion runs before isAlreadyStored, so the duplicate check compares the
			// full location. Without a transaction id the location stays as received.
			byte[] suffix = dataPdu.getTransactionId();
			if(suffix != null) {
				byte[] combined = new byte[location.length + suffix.length];
				System.arraycopy(location, 0, combined, 0, location.length);
				System.arraycopy(suffix, 0, combined, location.length, suffix.length);
				dataPdu.setContentLocation(combined);
			}
		}
		    		
		// Non-zero groups are stored through ContactService. A failure is printed and leaves uri
		// null, and the service is closed either way.
		if(group != 0 && !isAlreadyStored(this, dataPdu)) {
			ContactService service = new ContactService(this);
			try {
				// For a local group the row id stands for the message, as the download looks it up by id.
				uri = Uri.parse(String.valueOf(service.saveMms(pdu, Telephony.Mms.Inbox.CONTENT_URI, group, null, true, true, 0)));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (MmsException e) {
				e.printStackTrace();
			}finally {
				service.close();
			}
		}

		// Group 4 skips the notification. Every other group, stored or not, starts
		// MessageNotificationService with the sender, which may be null.
		if (group != 4) {
			Intent notifyIntent = new Intent();
			notifyIntent.setClass(this, MessageNotificationService.class);
			notifyIntent.putExtra("address", sender);
			startService(notifyIntent);
		}

		// The default group is persisted into the system inbox. Because the duplicate check runs
		// again here, a message that is already stored keeps uri null, which skips retrieval.
		if (group == 0 && !isAlreadyStored(this, dataPdu)) {
			try {
				uri = persister.persist(pdu, Telephony.Mms.Inbox.CONTENT_URI, true, false, null);
			} catch (MmsException e) {
				e.printStackTrace();
			}
		}

		return uri;
    }
	
	private static boolean isAlreadyStored(Context context, NotificationInd pdu) {
		byte[] location = pdu.getContentLocation();
		if(location != null) {
			// The location bytes are decoded with the platform default charset and matched against
			// the ct_l column of stored messages. Any matching row counts as stored.
			String temp = new String(location);
			ContentResolver cResolver = context.getContentResolver();
			String whereClause = "ct_l = ?";
			String[] whereArgs = {temp};
			Cursor cursor = SqliteWrapper.query(context, cResolver, Telephony.Mms.CONTENT_URI, 
					new String[] { "_id" }, whereClause, whereArgs, null);
			// The finally block closes the cursor even on the early return.
			try {
				if(cursor != null) {
					if(cursor.getCount() > 0) {
						return true;
					}
				}
			}finally{
				if(cursor != null) {
					cursor.close();
				}
			}
		}
    	
    	return false;
    }
}
