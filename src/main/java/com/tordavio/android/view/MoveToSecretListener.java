/*
 * On confirm, deletes the selected message from the app's store by its priority through a
 * short-lived ContactService. The service is closed straight after, and the detail list is then
 * put back into editable mode.
 */
package com.tordavio.android.view;

import android.content.DialogInterface;

import com.tordavio.android.service.contact.ContactService;

final class MoveToSecretListener implements DialogInterface.OnClickListener
{

    final SmsDetailListView detailList;

    MoveToSecretListener(SmsDetailListView detailListView)
    {
        this.detailList = detailListView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {

        ContactService service = new ContactService(detailList.context);
        service.deleteMessage(detailList.selectedItem.getPriority());
        service.close();
        detailList.setEditable(true);

    }

}
