/*
 * Starts the image source the user chose. Index 0 opens a picker for any image type with request
 * code 1. Index 1 launches the camera with request code 2. Any other index does nothing.
 */
package com.tordavio.android.activity.miniblog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.tordavio.android.util.PhotoFile;

// Referenced classes of package com.tordavio.android.activity.miniblog:
//            MiniBlogActivity

final class MediaSourceSelectListener
    implements android.content.DialogInterface.OnClickListener
{

    MediaSourceSelectListener(MediaSourceClickListener mediasourceclicklistener)
    {
        parent = mediasourceclicklistener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        if(i == 0)
        {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction("android.intent.action.GET_CONTENT");
            parent.activity.startActivityForResult(intent, 1);
            return;
        }
        if(i == 1)
        {
            // The new file's Uri is stored on the activity before the camera starts. The camera
            // writes to the "output" location, so the activity still holds that location when the
            // result returns.
            parent.activity.photoUri = Uri.fromFile(PhotoFile.newPhotoFile());
            Intent intent1 = new Intent("android.media.action.IMAGE_CAPTURE");
            intent1.putExtra("output", parent.activity.photoUri);
            parent.activity.startActivityForResult(intent1, 2);
            return;
        } else
        {
            return;
        }
    }

    final MediaSourceClickListener parent;
}
