/*
 * Negative-button listener for the locked-message delete dialog built by SmsListOptionListener;
 * its onClick does nothing.
 */
package com.tordavio.android.view;

import android.content.DialogInterface;

final class SecretDialogCancelListener implements DialogInterface.OnClickListener
{

    final SmsListOptionListener parent;

    SecretDialogCancelListener(SmsListOptionListener parent)
    {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        
    }

}
