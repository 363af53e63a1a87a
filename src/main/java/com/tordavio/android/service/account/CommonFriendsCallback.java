/*
 * Turns a relation-buddy reply into a ContactSyncController call: success delivers the relation
 * list, and a failure is reported through onRelationChanged as a FriendResult ordinal.
 */
package com.tordavio.android.service.account;

import android.util.Log;

import com.tordavio.android.gmip.GimpClient;
import com.tordavio.android.gmip.data.ump.getRelationBuddyRep;
import com.tordavio.android.gmip.handler.ContactHandler;

final class CommonFriendsCallback extends ContactHandler {

    final ContactSyncController contactService;

    CommonFriendsCallback(ContactSyncController contactService, GimpClient impServer) {
        super(impServer);
        this.contactService = contactService;
    }

    @Override
    public void onRelationBuddyRep(getRelationBuddyRep message) {

        Log.e("getCommonFriends_ResultNo", message.getResult().getCode() + "");

        // Result code 0 passes the relations on. Code 20005 is reported as FriendResult.NotFriend
        // and any other code as OtherError, so the listener sees an ordinal rather than the raw
        // code.
        if (message.getResult().getCode() == 0) {

            this.contactService.onRemoteListLoaded(message.getRelations());

        } else if (message.getResult().getCode() == 20005) {

            this.contactService.onRelationChanged(FriendResult.NotFriend.ordinal());

        } else {

            this.contactService.onRelationChanged(FriendResult.OtherError.ordinal());
        }
    }
}
