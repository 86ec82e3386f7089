package app.preview;

import android.media.MediaPlayer;

import logging.Logger;

public final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Logs the what and extra codes unchanged.
        Logger.log(new Object[]{what, extra});
        // Returning false leaves the error to the player's default handling
        return false;
    }
}
