/*
 * Runs once the video player is prepared. It hides the fragment's progress bar, makes the video
 * view background transparent and seeks to the saved position. It then starts playback at position
 * zero, or pauses at any other position.
 */
package app.preview;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final VideoPreviewFragment owner;

    public VideoPreparedListener(VideoPreviewFragment videoPreviewFragment) {
        this.owner = videoPreviewFragment;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        View view = this.owner.progressBar;
        view.setVisibility(View.GONE);
        View view2 = this.owner.videoView;
        // Color 0 is transparent, which lets the video frames show through the view's background.
        view2.setBackgroundColor(0);
        VideoView videoView = this.owner.videoView;
        videoView.seekTo(this.owner.currentPosition);
        // Start playing from the beginning; a restored position stays paused
        if (this.owner.currentPosition == 0) {
            VideoView videoView2 = this.owner.videoView;
            videoView2.start();
            return;
        }
        // For example, a saved position of 5000 seeks there and stays paused, while 0 starts
        // playback.
        VideoView videoView3 = this.owner.videoView;
        if (videoView3.canPause()) {
            VideoView videoView4 = this.owner.videoView;
            videoView4.pause();
        }
    }
}
