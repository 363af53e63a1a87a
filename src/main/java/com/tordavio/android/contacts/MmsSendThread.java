/*
 * Background thread that sends the PDU staged in NetworkState and records the server's reply. It
 * composes pendingPdu into bytes, sends them through MmsManager, and parses the response as a
 * SendConf. The status is written to the ContactService record for stored requests, or else to the
 * provider row at pendingUri. The finally block releases the MMS network on every path, early
 * returns included.
 */
package com.tordavio.android.contacts;

import android.content.ContentValues;

import com.google.android.mms.MmsException;
import com.google.android.mms.pdu.PduPersister;
import com.google.android.mms.pdu.SendConf;
import com.google.android.mms.pdu.PduComposer;
import com.google.android.mms.pdu.PduParser;
import com.google.android.mms.util.SqliteWrapper;
import com.tordavio.android.service.contact.ContactService;


final class MmsSendThread extends Thread {
    final NetworkState mmsManager;
    final PduPersister persister;
    final int requestType;

    MmsSendThread(NetworkState mmsManager, int requestType, PduPersister persister) {
        super();
        this.mmsManager = mmsManager;
        this.requestType = requestType;
        this.persister = persister;
    }

    @Override
    public void run() {
        super.run();
        try {
            // Reads pendingPdu from the shared NetworkState when the thread runs, so sendPdu must
            // not restage it until this thread ends.
            byte[] compose = new PduComposer(this.mmsManager.context, this.mmsManager.pendingPdu).make();
            byte[] response = this.mmsManager.mmsConfig.sendMmsData(compose, this.mmsManager.context);
            // A null response records nothing, but the finally block still releases the network.
            if (response == null) {
                return;
            }
            SendConf sendConf = (SendConf) new PduParser(response, true).parse();
            ContentValues contentValues = new ContentValues(2);
            int responseStatus = sendConf.getResponseStatus();
            contentValues.put("resp_st", Integer.valueOf(responseStatus));
            // With status 128 the message id is also stored. A stored record additionally gets
            // msg_box 2, and a provider row is updated and then moved to the sent box.
            if (responseStatus == 128) {
                contentValues.put("m_id", PduPersister.toIsoString(sendConf.getMessageId()));
                if (ContactService.isStoredRequest(this.requestType)) {
                    contentValues.put("msg_box", Integer.valueOf(2));
                    ContactService mini = new ContactService(this.mmsManager.context);
                    mini.updateRecord(this.mmsManager.pendingMessageId, contentValues);
                    mini.close();
                    return;
                }
                SqliteWrapper.update(this.mmsManager.context, this.mmsManager.context.getContentResolver(), this.mmsManager.pendingUri, contentValues, null, null);
                this.persister.move(this.mmsManager.pendingUri, this.mmsManager.sentUri);
                return;
            } else if (ContactService.isStoredRequest(this.requestType)) {
                ContactService mini = new ContactService(this.mmsManager.context);
                mini.updateRecord(this.mmsManager.pendingMessageId, contentValues);
                mini.close();
                return;
            } else {
                SqliteWrapper.update(this.mmsManager.context, this.mmsManager.context.getContentResolver(), this.mmsManager.pendingUri, contentValues, null, null);
            }
        } catch (MmsException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } finally {
            this.mmsManager.releaseMmsNetwork();
        }
    }
}
