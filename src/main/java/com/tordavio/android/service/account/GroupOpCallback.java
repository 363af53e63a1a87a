/*
 * Routes add, delete and modify group replies to GroupContactSync. Every reply moves doneCount or
 * failedCount by one, which is what waitForCompletion counts against the expected total.
 */
package com.tordavio.android.service.account;

import com.tordavio.android.gmip.GimpClient;
import com.tordavio.android.gmip.data.pcp.addGroupRep;
import com.tordavio.android.gmip.data.pcp.delGroupRep;
import com.tordavio.android.gmip.data.pcp.modifyGroupInfoRep;
import com.tordavio.android.gmip.handler.GroupHandler;

/**
 * Handles add/modify/delete group responses.
 *
 */
final class GroupOpCallback extends GroupHandler {

    final GroupContactSync sync;

    GroupOpCallback(GroupContactSync sync, GimpClient server) {
        super(server);
        this.sync = sync;
    }

    @Override
    public void onAddGroupRep(addGroupRep message) {
        if (message.getResult().getCode() == 0){
            // A successful add renames the local group from the reply's group id to its group
            // count. If that rename fails, it is counted as a failure even though the server
            // accepted the add.
            sync.syncContact(message.getGroupId(), message.getGroupCount());
        } else {
            sync.recordFailure();
        }
    }

    @Override
    public void onDelGroupRep(delGroupRep message) {
        // Delete success is read from getPayload, while add and modify read getResult.
        if (message.getPayload().getCode() == 0){
            sync.onGroupDeleted(message.getGroupId());
        } else {
            sync.onDeleteFailed();
        }
    }

    @Override
    public void onModifyGroupInfoRep(modifyGroupInfoRep message) {
        if (message.getResult().getCode() == 0){
            // The modify reply's group count, not its group id, is what goes to onGroupModified.
            sync.onGroupModified(message.getGroupCount());
        } else {
            sync.onModifyFailed();
        }
    }

}
