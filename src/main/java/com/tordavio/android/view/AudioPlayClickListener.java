package com.tordavio.android.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

import com.tordavio.android.contact.model.PhotoInfo;

final class AudioPlayClickListener implements View.OnClickListener
{

    final SmsAttachmentLayout layout;

    final Context context;

    final PhotoInfo attachment;

    AudioPlayClickListener(SmsAttachmentLayout layout, Context context, PhotoInfo part)
    {
        this.layout = layout;
        this.context = context;
        this.attachment = part;
    }

    @Override
    public void onClick(View view)
    {
        // A stopped MediaPlayer cannot start again without preparing it, so it is released and
        // recreated from the attachment uri. The next click then plays from the beginning.
        // MediaPlayer.create returns null if creation fails; then the click does nothing.
        if (layout.audioPlayer == null)
            return;
        if (layout.audioPlayer.isPlaying())
        {
            layout.audioPlayer.stop();
            layout.audioPlayer.release();
            layout.audioPlayer = MediaPlayer.create(context, attachment.getPhotoUri());
           
        }
        else
        {
            layout.audioPlayer.start();
        }

    }

}
