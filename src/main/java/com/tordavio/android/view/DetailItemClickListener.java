/*
 * Sends the chosen dialog index to the detail list. Folder type 1 uses performLongClickAction with
 * the index; any other folder calls performAction with the index and whether the selected item is
 * MMS.
 */
package com.tordavio.android.view;

import android.content.DialogInterface;

final class DetailItemClickListener implements DialogInterface.OnClickListener
{

    final SmsDetailListView detailList;

    DetailItemClickListener(SmsDetailListView detailListView)
    {
        this.detailList = detailListView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {

        if (detailList.folderType == 1)
        {
            detailList.performLongClickAction(which);
        }
        else
        {
            detailList.performAction(which, detailList.selectedItem.isMms());
        }

    }

}
