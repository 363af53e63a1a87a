/*
 * Background thread that downloads one MMS after gaining MMS connectivity. It loads the
 * notification PDU, from ContactService when the request type is a stored one and from the MMS
 * provider otherwise. It then passes the PDU's content location to MmsManager.handleDownload along
 * with the listener. On each exit shown, the thread releases the network it asked for.
 */
package com.tordavio.android.contacts;

import android.net.Uri;

import com.google.android.mms.MmsException;
import com.google.android.mms.pdu.NotificationInd;
import com.google.android.mms.pdu.PduPersister;
import com.tordavio.android.net.session.DownloadListener;
import com.tordavio.android.service.contact.ContactService;

final class MmsDownloadThread extends Thread {
    final NetworkState mmsManager;
    final String pduUri;
    final int requestType;
    final int subId;
    final DownloadListener tracker;
    final long timestamp;

    MmsDownloadThread(NetworkState mmsManager, DownloadListener downloadListener, String pduUri, int requestType, int subId, long timestamp) {
        super();
        this.mmsManager = mmsManager;
        this.tracker = downloadListener;
        this.pduUri = pduUri;
        this.requestType = requestType;
        this.subId = subId;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        // waitForNetwork gives up after about 20 seconds. The listener is then told with code 128,
        // and the network request is released.
        if (!this.mmsManager.waitForNetwork()) {
            this.tracker.report(this.pduUri, 128, this.requestType);
            this.mmsManager.releaseMmsNetwork();
        } else {
            NotificationInd dataPdu;
            try {
                if (ContactService.isStoredRequest(this.requestType)) {
                    ContactService contactService = new ContactService(this.mmsManager.context);
                    // Stored requests carry a numeric id, not a URI, so a non-numeric pduUri
                    // throws NumberFormatException here.
                    dataPdu = (NotificationInd) contactService.loadPdu(Integer.valueOf(this.pduUri).intValue());
                    contactService.close();
                } else {
                    dataPdu = (NotificationInd) PduPersister.getPduPersister(this.mmsManager.context).load(Uri.parse(this.pduUri));
                }
            } catch (MmsException e) {
                this.mmsManager.releaseMmsNetwork();
                // The network is released before the error is rethrown, because the uncaught
                // exception ends the thread.
                throw new IllegalArgumentException();
            }
            // Decodes the location bytes with the platform default charset.
            String text = new String(dataPdu.getContentLocation());
            this.mmsManager.mmsConfig.handleDownload(this.pduUri, text, dataPdu, this.subId, this.requestType, this.timestamp, this.tracker);
            this.mmsManager.releaseMmsNetwork();
        }
    }
}
