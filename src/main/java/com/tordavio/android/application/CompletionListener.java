/*
 * Stops the birthday reminder's vibration when its media playback completes, using the vibrator
 * held in a static field of BirthdayRemindReceive.
 */
package com.tordavio.android.application;

import android.media.MediaPlayer;

import com.tordavio.android.util.ThemeHelper;

/**
 * birthday media
 *
 */
final class CompletionListener implements MediaPlayer.OnCompletionListener {
    
    final BirthdayRemindReceive receive;
    
    CompletionListener(BirthdayRemindReceive               birthdayremindreceive) {
        super();
        receive = birthdayremindreceive;
    }
    
    @Override
    public void onCompletion(MediaPlayer mediaplayer) {
        // Cancels only when the shared vibrator passes the isNotEmpty check and the player reports
        // it is no longer playing.
        if(ThemeHelper.isNotEmpty(BirthdayRemindReceive.vibrator) && !mediaplayer.isPlaying()) {
            BirthdayRemindReceive.vibrator.cancel();
        }
    }
}
