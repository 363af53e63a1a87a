/*
 * Starts the attachment source chosen from the menu. Item 0 asks for any image through a
 * GET_CONTENT picker, item 1 launches the camera to write into a new photo file, and other items
 * do nothing.
 */
package com.tordavio.android.activity.sms;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.tordavio.android.util.PhotoFile;
import com.tordavio.android.widget.MenuItemClickListener;

final class AttachmentPickerListener
        implements MenuItemClickListener
{
    final SmsComposeActivity activity;

    AttachmentPickerListener(SmsComposeActivity smscomposeactivity)
    {
        activity = smscomposeactivity;
    }

    public void onItemClick2(AdapterView adapterview, View view, int which, long l)
    {
        switch (which) {
            case 0:
                Intent intent1 = new Intent();
                intent1.setType("image/*");
                intent1.setAction("android.intent.action.GET_CONTENT");
                // Request codes 1 and 2 let the activity tell a picked image from a camera photo
                // when the results come back.
                activity.startActivityForResult(intent1, 1);
                break;
            case 1:
                // The file URI is stored on the activity so the photo can be found after the
                // camera returns.
                activity.cameraUri = Uri.fromFile(PhotoFile.newPhotoFile());
                Intent intent2 = new Intent("android.media.action.IMAGE_CAPTURE");
                intent2.putExtra("output", activity.cameraUri);
                activity.startActivityForResult(intent2, 2);
                break;
            default:
                break;
        }
    }
}
