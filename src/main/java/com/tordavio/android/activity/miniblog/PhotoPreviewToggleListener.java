/*
 * Toggles a dialog that shows the upload screen's popup image. A click closes the dialog if it is
 * showing and otherwise shows it with the image as its content. Nothing happens until popupImage
 * holds a drawable.
 */
package com.tordavio.android.activity.miniblog;

import android.view.View;

// Referenced classes of package com.tordavio.android.activity.miniblog:
//            MiniBlogPhotoUploadActivity

final class PhotoPreviewToggleListener
    implements android.view.View.OnClickListener
{

    PhotoPreviewToggleListener(MiniBlogPhotoUploadActivity miniblogphotouploadactivity)
    {
        activity = miniblogphotouploadactivity;
    }

    @Override
    public void onClick(View view)
    {
        if(activity.popupImage != null && activity.popupImage.getDrawable() != null)
        {
            if(activity.albumDialog != null && activity.albumDialog.isShowing())
            {
                activity.albumDialog.dismiss();
                return;
            }
            // The dialog is created on first use and then reused, so later clicks only show it
            // again.
            if(activity.albumDialog == null)
                activity.albumDialog = (new android.app.AlertDialog.Builder(activity.context)).create();
            activity.albumDialog.show();
            // The image is laid out with content-sized params, where -2 is
            // LayoutParams.WRAP_CONTENT for both width and height.
            activity.albumDialog.setContentView(activity.popupImage, new android.widget.LinearLayout.LayoutParams(-2, -2));
        }
    }

    final MiniBlogPhotoUploadActivity activity;
}
