package com.tordavio.android.view;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.net.Uri;

import com.tordavio.android.service.contact.ContactService;

final class DeleteSmsClickListener implements DialogInterface.OnClickListener
{

    final SmsDetailListView detailList;

    DeleteSmsClickListener(SmsDetailListView detailListView)
    {
        this.detailList = detailListView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (ContactService.isLocalFolder(detailList.folderType))
        {
            
            ContactService service = new ContactService(detailList.context);
            
            service.deleteMessage(detailList.selectedItem.getPriority());
            
            service.close();
        }
        else
        {
           
            Uri delUri = null;
            
            // Only the type "sms" uses the SMS uri; any other type, null included, goes to MMS.
            if ("sms".equals(detailList.selectedItem.getType()))
            {
                delUri = ContentUris.withAppendedId(Uri.parse("content://sms"), detailList.selectedItem.getPriority());
            }
            else
            {
                
                delUri = ContentUris.withAppendedId(Uri.parse("content://mms"), detailList.selectedItem.getPriority());
            }

            detailList.context.getContentResolver().delete(delUri, null, null);
            
        }

        detailList.setEditable(true);
    }

}
