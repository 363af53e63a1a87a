/*
 * Button handler for the network-error dialog that opens the system wireless settings screen by
 * starting an activity for that settings action on the helper's context.
 */
package com.tordavio.android.util;

import android.content.DialogInterface;
import android.content.Intent;

final class WirelessSettingsListener
    implements android.content.DialogInterface.OnClickListener
{

    final NetworkHelper owner;

    WirelessSettingsListener(NetworkHelper networkhelper)
    {
        owner = networkhelper;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
        owner.context.startActivity(intent);
    }
}
