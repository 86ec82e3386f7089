package app.preview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.fenrilix.clouddrive.ui.folders.preview.slide.PreviewSlideActivity;

/**
 * One listener for three owners. The type decides how target is cast, so a mismatched pair throws
 * ClassCastException on the first touch.
 */
public final class TouchListener implements View.OnTouchListener {
    public final int type;
    public final Object target;

    public TouchListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // The type selects which kind of owner the target is
        switch (type) {
            // Returns false, so the touch still reaches the view's other handlers.
            case 0: {
                GifBmpPreviewFragment owner = (GifBmpPreviewFragment) this.target;
                ImageTapListener listener = owner.listener;
                listener.onImageTap();
                return false;
            }
            case 1: {
                ImagePreviewFragment owner = (ImagePreviewFragment) this.target;
                GestureDetector gestureDetector = owner.gestureDetector;
                // Only this owner can consume the touch, through the detector's result.
                return gestureDetector.onTouchEvent(event);
            }
            default: {
                PreviewSlideActivity owner = (PreviewSlideActivity) this.target;
                owner.scheduleAutoHide();
                return false;
            }
        }
    }
}
