/*
 * Click handler on the photo upload screen that asks the uploader for the album list; the handler
 * itself shows nothing.
 */
package com.tordavio.android.activity.miniblog;

import android.view.View;

final class UploadClickListener
    implements android.view.View.OnClickListener
{

    UploadClickListener(MiniBlogPhotoUploadActivity miniblogphotouploadactivity)
    {
        activity = miniblogphotouploadactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.uploader.getAlbumList();
    }

    final MiniBlogPhotoUploadActivity activity;
}
