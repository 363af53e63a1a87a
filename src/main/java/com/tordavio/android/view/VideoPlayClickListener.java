/*
 * Toggles playback of an MMS video attachment in the layout's video view. A tap while playing
 * pauses and sets the attachment uri again, so the next start plays from the beginning; a tap
 * otherwise starts playback.
 */
package com.tordavio.android.view;

import android.view.View;

import com.tordavio.android.contact.model.PhotoInfo;

final class VideoPlayClickListener implements View.OnClickListener
{

    final SmsAttachmentLayout layout;

    final PhotoInfo attachment;

    VideoPlayClickListener(SmsAttachmentLayout parent, PhotoInfo part)
    {
        this.layout = parent;
        this.attachment = part;
    }

    @Override
    public void onClick(View view)
    {
        if (layout.videoView.isPlaying())
        {
            layout.videoView.pause();
            layout.videoView.setVideoURI(attachment.getPhotoUri());
        }
        else
        {
            layout.videoView.start();
        }

    }

}
