package cn.velvinor.zxing;

import android.media.MediaPlayer;

/** Rewinds the beep once it has played, so the next scan can play it again. */
class BeepListener implements MediaPlayer.OnCompletionListener {
    private final MipcaActivityCapture activity;

    BeepListener(MipcaActivityCapture activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(0);
    }
}
