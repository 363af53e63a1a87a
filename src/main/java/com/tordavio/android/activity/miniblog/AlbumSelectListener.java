/*
 * Handles a pick in the album dialog of the photo upload screen. It shows the chosen album name
 * and stores that album's count in the photo's amount field.
 */
package com.tordavio.android.activity.miniblog;

import android.content.DialogInterface;

import com.tordavio.android.gmip.data.mbip.Metadata;

// Referenced classes of package com.tordavio.android.activity.miniblog:
//            MiniBlogPhotoUploadActivity

final class AlbumSelectListener
    implements android.content.DialogInterface.OnClickListener
{

    AlbumSelectListener(MiniBlogPhotoUploadActivity miniblogphotouploadactivity)
    {
        activity = miniblogphotouploadactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        activity.albumNameText.setText((CharSequence)activity.albumNames.get(i));
        // Index 0 in albumNames has no album entry, so the amount becomes 0. Any other index i
        // maps to albums.get(i - 1); for example, pick 3 reads albums[2].
        if(i == 0)
            activity.photoInfo.setAmount(0);
        else
            activity.photoInfo.setAmount(((Metadata)activity.albums.get(i - 1)).getCount());
    }

    final MiniBlogPhotoUploadActivity activity;
}
