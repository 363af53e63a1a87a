/*
 * Reports a delete-contact reply to ContactSyncController: code 0 calls onContactDeleted and any
 * other code onContactDeleteFailed, both with the reply's contact reference.
 */
package com.tordavio.android.service.account;

import com.tordavio.android.gmip.GimpClient;
import com.tordavio.android.gmip.data.ump.delContactRep;
import com.tordavio.android.gmip.handler.ContactHandler;

final class DeleteContactCallback extends ContactHandler {

    final ContactSyncController service;

    DeleteContactCallback(ContactSyncController service, GimpClient server) {
        super(server);
        this.service = service;
    }

    @Override
    public void onDelContactRep(delContactRep message) {

        // The status code is read from getContact() on the reply; that value carries the code
        // here.
        if (message.getContact().getCode() == 0) {

            this.service.onContactDeleted(message.getContactRef());

        } else {
            this.service.onContactDeleteFailed(message.getContactRef());
        }
    }
}
