/*
 * Runs contact add, update and token operations over the login server. Each operation builds a
 * callback handler, publishes it as GmipConfig.connection, waits for awaitReloginResult to return
 * 0 and only then sends its request. Replies come back through the on* methods, which are empty
 * here. When GmipConfig.username is null, the queue methods start a remote fetch instead, leaving
 * the contact or token stored in fields. It also sends contact-list synchronisation in chunks and
 * queries common friends on a caller-supplied client.
 */
package com.tordavio.android.service.account;

import android.content.Context;
import android.util.Log;

import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.contact.model.SyncSnapshot;
import com.tordavio.android.gmip.GimpClient;
import com.tordavio.android.gmip.GmipConfig;
import com.tordavio.android.gmip.converter.UserInfoConverter;
import com.tordavio.android.gmip.handler.ContactHandler;
import com.tordavio.android.gmip.support.ListChunker;

import java.util.List;

public class ContactSyncController {

    /**
     * Records the last queued operation: 1 from queueContactAdd, 0 from queueContactUpdate, 2 from
     * refreshToken; it stays -1 until one runs.
     */
    int operationType = -1;
    private Contact contact;
    private Context context;
    private String token;

    public ContactSyncController(Context context) {
        this.context = context;
    }

    public static synchronized int getVersion(Context context){
        return 1;
    }

    final void modifyUserInfo() {

        ContactHandler contactHandler = new ModifyUserInfoCallback(this, GmipConfig.loginServer);
        GmipConfig.connection = contactHandler;

        // Any result other than 0 drops the request with no callback, so the controller hears
        // nothing back.
        if (0 == contactHandler.awaitReloginResult()) {
            contactHandler.requestModifyUserInfo(GmipConfig.username, UserInfoConverter.fromInfo(contact));
        }
    }

    final void deleteContact() {

        ContactHandler contactHandler = new DeleteContactCallback(this, GmipConfig.loginServer);
        GmipConfig.connection = contactHandler;

        if (0 == contactHandler.awaitReloginResult()) {
            contactHandler.requestDelContact(GmipConfig.username, this.token);
        }
    }

    final void updateContact() {

        // queueContactUpdate reaches this path, which sends the stored contact as
        // requestAddContact.
        ContactHandler contactHandler = new AddContactHandler(this, GmipConfig.loginServer);
        GmipConfig.connection = contactHandler;

        if (0 == contactHandler.awaitReloginResult()) {
            contactHandler.requestAddContact(GmipConfig.username, UserInfoConverter.fromInfo(contact));
        }

    }

    /**
     * Starts a ConnectionStateCallback on GmipConfig.umpClient; the contact or token set by the
     * caller stays in its field while that runs.
     */
    private void fetchRemote() {
        ConnectionStateCallback client = new ConnectionStateCallback(this, this.context);
        client.start(GmipConfig.umpClient);
    }

    public void onCountReady(int count) {
    }

    public void onTimeUpdate(int offset, long time) {
    }

    /**
     * queueContactAdd sends the contact through modifyUserInfo, so its reply arrives as
     * onUserInfoUpdated or onUserInfoFailed.
     */
    public void queueContactAdd(Contact contact) {

        this.contact = contact;

        this.operationType = 1;

        if (GmipConfig.username == null) {

            this.fetchRemote();

        } else {

            this.modifyUserInfo();
        }
    }

    public void onKeyUpdated(String key) {
    }

    /**
     * Example: 25 changes go out as two packets of 10 with seq 0 and 1, then the remaining 5 with
     * seq 2 flagged final. Exactly 10 changes skip the loop and go out as one final packet with
     * seq 0.
     */
    public void syncContactList(String modifyTime, SyncSnapshot snapshot, GimpClient conn) {

        ContactHandler contactHandler = new BatchSyncCallback(this, conn);

        List changes = snapshot.getChanges();

        int seq = 0;

        // Changes are sent in packets of at most 10; only the last one is flagged as final
        while (changes.size() > 10) {

            contactHandler.requestSynchroniseContact(modifyTime, ListChunker.takeFirst(changes, 10),
                    snapshot.getChangeCount(), seq, false);
            seq++;
            Log.e("seq_loc", seq + "");
        }
        Log.e("seq_loc", seq + "");
        GmipConfig.connection = contactHandler;
        if (0 == contactHandler.awaitReloginResult()) {

            contactHandler.requestSynchroniseContact(modifyTime, changes,
                    snapshot.getChangeCount(), seq, true);

        }
    }

    /**
     * Sends on the given connection directly, with no relogin wait and without touching
     * GmipConfig.connection. The reply reaches onRemoteListLoaded or onRelationChanged.
     */
    public void queryCommonFriends(String mineUserId, String objUserId, GimpClient conn) {

        CommonFriendsCallback commonFriendsCallback = new CommonFriendsCallback(this, conn);

        commonFriendsCallback.requestRelationBuddy(mineUserId, objUserId);
    }

    public void onContactsLoaded(List contacts) {
    }

    public void onRelationChanged(int percent) {
    }

    public void queueContactUpdate(Contact contact) {

        this.contact = contact;
        this.operationType = 0;
        if (GmipConfig.username == null) {
            this.fetchRemote();

        } else {
            this.updateContact();
        }
    }

    public void onRemoteFailed(String strangerNo) {
    }

    public void onRemoteListLoaded(List remoteContacts) {
    }

    public void onUserInfoUpdated(String strangerNo) {
    }

    public void onUserInfoFailed(String strangerNo) {
    }

    public void onContactDeleted(String strangerNo) {
    }

    public void onContactDeleteFailed(String strangerNo) {
    }

    /**
     * Stores the argument as token; on the username path deleteContact then passes it to
     * requestDelContact.
     */
    public void refreshToken(String newPwd) {

        this.token = newPwd;

        this.operationType = 2;

        if (GmipConfig.username == null) {

            this.fetchRemote();
        } else {
            this.deleteContact();
        }
    }
}
