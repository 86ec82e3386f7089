/*
 * Gesture callbacks shared by more than one owner, with type choosing the behaviour. Type 0 turns
 * a confirmed single tap on a ready image into a tap event for the image preview fragment, and
 * type 1 swallows double taps. Every other case falls back to the default gesture handling.
 */
package app.preview;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public final class ImageGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final int type;
    /**
     * Its class depends on type: with type 0 it must be an ImagePreviewFragment, or the cast fails
     * on the first single tap.
     */
    public final Object target;

    public ImageGestureListener(int type, Object target) {
        super();
        this.type = type;
        this.target = target;
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        switch (type) {
            case 1:
                // The double tap is consumed; its coordinates are only read
                motionEvent.getX();
                motionEvent.getY();
                return true;
            default:
                return super.onDoubleTap(motionEvent);
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        switch (type) {
            case 0:
                ImagePreviewFragment imagePreviewFragment = (ImagePreviewFragment) this.target;
                if (imagePreviewFragment.imageView != null) {
                    SubsamplingScaleImageView subsamplingScaleImageView = imagePreviewFragment.imageView;
                    // Taps made before the image is ready are still consumed, but nobody is
                    // notified.
                    if (subsamplingScaleImageView.isReady()) {
                        ImageTapListener listener = imagePreviewFragment.listener;
                        listener.onImageTap();
                    }
                }
                return true;
            default:
                return super.onSingleTapConfirmed(motionEvent);
        }
    }
}
