/*
 * OK button of the alert that PhotoUploadSubmitListener shows for an empty photo name. Its click
 * does nothing, so the dialog just closes and no upload starts.
 */
package com.tordavio.android.activity.miniblog;

import android.content.DialogInterface;

final class EmptyNameDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    EmptyNameDialogListener(PhotoUploadSubmitListener photouploadsubmitlistener)
    {
        parent = photouploadsubmitlistener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
    }

    final PhotoUploadSubmitListener parent;
}
