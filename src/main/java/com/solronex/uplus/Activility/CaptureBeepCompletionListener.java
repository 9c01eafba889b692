/*
 * Rewinds the beep MediaPlayer to position zero each time playback completes, so a later start
 * plays the sound from the beginning.
 */
package com.solronex.uplus.Activility;

import android.media.MediaPlayer;

class CaptureBeepCompletionListener implements MediaPlayer.OnCompletionListener {

    final CaptureActivity activity;

    CaptureBeepCompletionListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(0);
    }
}
