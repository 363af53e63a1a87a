/*
 * OK handler for the invalid-addressee dialog shown by AddresseeFocusListener. It does nothing,
 * because that listener has already cleared the input and set the invalid flag.
 */
package com.tordavio.android.activity.sms;

import android.content.DialogInterface;

final class InvalidAddresseeDialogListener
        implements android.content.DialogInterface.OnClickListener
{
    final AddresseeFocusListener composefocuslistener1;

    InvalidAddresseeDialogListener(AddresseeFocusListener composefocuslistener)
    {
        composefocuslistener1 = composefocuslistener;
    }

    public void onClick(DialogInterface _dialog, int _which)
    {
    }
}
