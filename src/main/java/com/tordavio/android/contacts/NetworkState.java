/*
 * Drives MMS sending, draft saving and downloading on the legacy ConnectivityManager MMS feature.
 * saveDraft builds a request, persists it to drafts, moves it to the outbox, and starts
 * MmsTransactionService on it. sendPdu stages the message in pendingPdu, pendingUri and
 * pendingMessageId, waits for the network, and starts MmsSendThread, which reads those fields.
 * retrieveMms and acknowledgeMms start an MmsDownloadThread. The static mmsNetworkReady is shared
 * by all instances.
 */
package com.tordavio.android.contacts;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.tordavio.android.contact.model.ContactCard;
import com.google.android.mms.InvalidHeaderValueException;
import com.google.android.mms.MmsException;
import com.google.android.mms.pdu.PduPersister;
import com.google.android.mms.pdu.SendReq;
import com.tordavio.android.net.session.DownloadListener;
import com.tordavio.android.service.MmsTransactionService;
import com.tordavio.android.service.contact.ContactService;
import com.tordavio.android.util.MmsManager;

public class NetworkState {
	Context context;
	/**
	 * Set only by the contact-card constructor, from the display name's length. storePdu writes it
	 * as the message size.
	 */
	private int textLength;
	private Uri draftsUri;
	/**
	 * Static, so a poll by one instance overwrites the value seen by the others.
	 */
	public static boolean mmsNetworkReady = false;
	Uri sentUri;
	private Uri outboxUri;
	Uri pendingUri = null;
	int pendingMessageId = 0;

	SendReq pendingPdu = null;

	MmsManager mmsConfig;

	public NetworkState(Context context) {
		this.context = context;
		this.mmsConfig = new MmsManager(context);
		// The send thread of MmsTransactionService files a sent message here.
		sentUri = Uri.parse("content://mms/sent");
	}

	/**
	 * Only this constructor sets the drafts and outbox URIs and the message size. saveDraft
	 * relies on them.
	 */
	public NetworkState(Context context, ContactCard card) {
		this.context = context;
		this.mmsConfig = new MmsManager(card);
		this.textLength = card.getDisplayName().length();
		draftsUri = Uri.parse("content://mms/drafts");
		outboxUri = Uri.parse("content://mms/outbox");
		sentUri = Uri.parse("content://mms/sent");
	}

	/**
	 * Loads the draft, applies the user's preferences, sets class, date and size, and moves it to
	 * the outbox. The date is in seconds. The service is started with the outbox URI that the move
	 * returns.
	 */
	private Uri storePdu(Uri toUri) throws MmsException {
		PduPersister persister = PduPersister.getPduPersister(context);
		SendReq pdu = (SendReq) persister
				.load(toUri);
		applyPduPrefs(pdu);

		pdu.setMessageClass("personal".getBytes());
		pdu.setDate(System.currentTimeMillis() / 1000L);

		pdu.setMessageSize(textLength);
		persister.updateHeaders(toUri, pdu);
		Uri pduUri = persister.move(toUri, outboxUri);
		Intent intent = new Intent(context, MmsTransactionService.class);
		intent.putExtra("uri", pduUri.toString());
		intent.putExtra("type", 1);
		context.startService(intent);

		return pduUri;
	}

	/**
	 * Preferences that are not set fall back to the defaults here, for example an expiry of 604800
	 * seconds. Each report flag becomes 128 when enabled and 129 when not.
	 */
	private void applyPduPrefs(SendReq sendConf)
			throws InvalidHeaderValueException {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		sendConf.setExpiry(prefs.getLong("pref_key_mms_expiry", 604800L));
		sendConf.setPriority(prefs.getInt("pref_key_mms_priority", 129));
		sendConf.setDeliveryReport(prefs.getBoolean("pref_key_mms_delivery_reports",
				false) ? 128 : 129);
		sendConf.setReadReport(prefs.getBoolean("pref_key_mms_read_reports",
				false) ? 128 : 129);
	}

	private void startDownloadThread(String uri, int sendType, int subId,
			long timeStamp) {
		DownloadListener listener = new DownloadListener(context);
		MmsDownloadThread downloadThread = new MmsDownloadThread(this, listener, uri,
				subId, sendType, timeStamp);
		downloadThread.start();
	}

	/**
	 * Asks again each second. Example: if the feature never starts, the check after the sleep near
	 * 21 seconds exceeds 20000 ms, so the network is released and false returned. An interrupt is
	 * printed and the loop goes on.
	 */
	final boolean waitForNetwork() {
		mmsNetworkReady = requestMmsNetwork();
		long beginTime = System.currentTimeMillis();
		while (!mmsNetworkReady) {
			try {
				Thread.sleep(1000L);
				mmsNetworkReady = requestMmsNetwork();
				if (System.currentTimeMillis() - beginTime <= 20000L)
					continue;

				releaseMmsNetwork();
				return false;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * Success is judged only by startUsingNetworkFeature returning 0.
	 */
	private boolean requestMmsNetwork() {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService("connectivity");
		return connectivity
				.startUsingNetworkFeature(0, "enableMMS") == 0;
	}

	final void releaseMmsNetwork() {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService("connectivity");
		connectivity.stopUsingNetworkFeature(0, "enableMMS");
	}



	/**
	 * Throws if the draft cannot be persisted. It returns the outbox URI's last segment as an int,
	 * so a URI ending in /57 returns 57.
	 */
	public int saveDraft() throws MmsException {
		PduPersister persister = PduPersister.getPduPersister(context);
		SendReq sendRequest = mmsConfig.createSendRequest();
		Uri draftUri = persistPdu(persister, sendRequest);
		if (draftUri == null) {
			throw new MmsException("Draft could not be saved");
		}
		Uri sendUri = storePdu(draftUri);
		return Integer.valueOf(sendUri.getLastPathSegment());
	}

	/**
	 * Attaches the body built by MmsManager before persisting into draftsUri. It returns null on
	 * failure, and saveDraft turns that into an exception.
	 */
	public Uri persistPdu(PduPersister persister, SendReq sendRequest) {
	    sendRequest.setBody(mmsConfig.buildPduBody());
	    try {
	        return persister.persist(sendRequest, draftsUri, false, false, null);
	    } catch (MmsException e) {
	        e.printStackTrace();
	        return null;
	    }
	}

	/**
	 * A stored request reads sendUri as a numeric record id, and any other request reads it as a
	 * provider URI. The date is stamped in seconds before the wait. If the network never comes up,
	 * no thread starts and nothing is sent.
	 */
	public void sendPdu(String sendUri,
			int sendType) throws MmsException {
		PduPersister persister = PduPersister.getPduPersister(context);
		if (ContactService.isStoredRequest(sendType)) {
			pendingMessageId = Integer.valueOf(sendUri);
			ContactService mini = new ContactService(context);
			pendingPdu = (SendReq) mini.loadPdu(pendingMessageId);
			mini.close();
		} else {
			pendingUri = Uri.parse(sendUri);
			pendingPdu = (SendReq) persister
					.load(pendingUri);
		}

		long currentTimeMillis = System.currentTimeMillis() / 1000L;
		pendingPdu.setDate(currentTimeMillis);

		if (!waitForNetwork()) {
			releaseMmsNetwork();
		} else {
			MmsSendThread mmsSendThread = new MmsSendThread(this, sendType, persister);
			mmsSendThread.start();
		}
	}

	public void retrieveMms(String uri, int sendType, long timeStamp) {
		startDownloadThread(uri, 2, sendType, timeStamp);
	}

	/**
	 * Same as sendPdu, but a load failure is printed instead of thrown.
	 */
	public void sendPduQuietly(String sendUri,
			int sendType) {
		try {
			sendPdu(sendUri, sendType);
		} catch (MmsException e) {
			e.printStackTrace();
		}
	}

	public void acknowledgeMms(String uri, int sendType, long timeStamp) {
		startDownloadThread(uri, 3, sendType, timeStamp);
	}
}
