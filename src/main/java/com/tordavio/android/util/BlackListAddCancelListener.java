/*
 * Cancel-button handler for the add-to-blacklist confirmation; its click does nothing, so the
 * dialog simply closes.
 */
package com.tordavio.android.util;

import android.content.DialogInterface;

final class BlackListAddCancelListener
    implements android.content.DialogInterface.OnClickListener
{


    BlackListAddCancelListener()
    {
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
