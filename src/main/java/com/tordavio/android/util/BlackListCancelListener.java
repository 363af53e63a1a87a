/*
 * Cancel-button handler for the delete-from-blacklist confirmation; its click does nothing, so the
 * dialog just closes.
 */
package com.tordavio.android.util;

import android.content.DialogInterface;

final class BlackListCancelListener
    implements android.content.DialogInterface.OnClickListener
{


    BlackListCancelListener()
    {
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
