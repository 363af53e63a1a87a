/*
 * Cancel-button handler for the network-error dialog; it keeps its NetworkHelper, but its click
 * does nothing.
 */
package com.tordavio.android.util;

import android.content.DialogInterface;

final class NetworkCancelListener
    implements android.content.DialogInterface.OnClickListener
{

    final NetworkHelper owner;

    NetworkCancelListener(NetworkHelper networkhelper)
    {
        owner = networkhelper;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
