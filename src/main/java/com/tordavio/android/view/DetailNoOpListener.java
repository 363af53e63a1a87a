/*
 * Dialog button listener whose onClick does nothing; the SmsDetailListView it stores is not read
 * in onClick.
 */
package com.tordavio.android.view;

import android.content.DialogInterface;

final class DetailNoOpListener implements DialogInterface.OnClickListener
{

    final SmsDetailListView detailList;

    DetailNoOpListener(SmsDetailListView detailListView)
    {
        this.detailList = detailListView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {

    }

}
