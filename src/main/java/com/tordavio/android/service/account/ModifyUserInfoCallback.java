/*
 * Reports a modify-user-info reply to ContactSyncController: code 0 calls onUserInfoUpdated and
 * any other code onUserInfoFailed, each with the reply's contact value.
 */
package com.tordavio.android.service.account;

import com.tordavio.android.gmip.GimpClient;
import com.tordavio.android.gmip.data.ump.modifyUserInfoRep;
import com.tordavio.android.gmip.handler.ContactHandler;

final class ModifyUserInfoCallback extends ContactHandler {

    final ContactSyncController controller;

    ModifyUserInfoCallback(ContactSyncController controller,
                           GimpClient server) {
        super(server);
        this.controller = controller;
    }

    @Override
    public void onModifyUserInfoRep(modifyUserInfoRep message) {

        if (message.getResult().getCode() == 0) {
            this.controller.onUserInfoUpdated(message.getContact());
        } else {
            this.controller.onUserInfoFailed(message.getContact());
        }
    }

}
