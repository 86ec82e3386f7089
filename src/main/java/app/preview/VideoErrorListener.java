package app.preview;

import android.media.MediaPlayer;

import timber.log.Timber;

public final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Logs the what and extra codes unchanged.
        Timber.w("Video playback error what=%d extra=%d", what, extra);
        // Returning false leaves the error to the player's default handling
        return false;
    }
}
