/*
 * Reacts to the image view's load events for an image preview fragment. Every error callback and a
 * finished full load hide the fragment's progress bar. A finished load first tells the fragment's
 * tap listener that the preview is loaded. Preview release and the ready signal are ignored.
 */
package app.preview;

import android.view.View;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public final class ImageEventListener implements SubsamplingScaleImageView.OnImageEventListener {
    public final ImagePreviewFragment fragment;

    public ImageEventListener(ImagePreviewFragment imagePreviewFragment) {
        this.fragment = imagePreviewFragment;
    }

    @Override
    public void onImageLoadError(Exception exc) {
        // The null checks let an event that arrives before the fragment has its progress bar or
        // listener pass without effect.
        if (this.fragment.progressBar != null) {
            View view = this.fragment.progressBar;
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onImageLoaded() {
        ImagePreviewFragment imagePreviewFragment = this.fragment;
        if (imagePreviewFragment.listener != null) {
            ImageTapListener listener = imagePreviewFragment.listener;
            listener.onPreviewLoaded();
        }
        if (this.fragment.progressBar != null) {
            View view = this.fragment.progressBar;
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPreviewLoadError(Exception exc) {
        if (this.fragment.progressBar != null) {
            View view = this.fragment.progressBar;
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPreviewReleased() {
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onTileLoadError(Exception exc) {
        // A failed tile ends the loading indicator just as a failed whole image does.
        if (this.fragment.progressBar != null) {
            View view = this.fragment.progressBar;
            view.setVisibility(View.GONE);
        }
    }
}
