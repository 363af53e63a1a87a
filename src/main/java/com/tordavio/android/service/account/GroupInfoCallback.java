/*
 * Passes a group-info reply to GroupContactSync. Code 0 merges the returned groups, setting the
 * result to 1, and any other code marks the sync failed. Either way a pending waitForResult stops
 * waiting.
 */
package com.tordavio.android.service.account;

import com.tordavio.android.gmip.GimpClient;
import com.tordavio.android.gmip.data.pcp.getGroupInfoRep;
import com.tordavio.android.gmip.handler.GroupHandler;

/**
 * Applies group info result to GroupContactSync.
 *
 */
final class GroupInfoCallback extends GroupHandler {

    final GroupContactSync sync;

    GroupInfoCallback(GroupContactSync sync, GimpClient conn) {
        super(conn);
        this.sync = sync;
    }

    /**
     * Triggers the saving of the contacts.
     */
    @Override
    public void onGetGroupInfoRep(getGroupInfoRep message) {
        if (message.getResult().getCode() == 0){
            sync.mergeContacts(message.getGroups());
        } else{
            sync.setFailed();
        }
    }

}
