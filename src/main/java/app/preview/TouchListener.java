package app.preview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.search.SearchBarController;

import com.fenrilix.clouddrive.ui.folders.preview.slide.PreviewSlideActivity;

/**
 * One listener for four owners. The type decides how target is cast, so a mismatched pair throws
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
            case 2: {
                PreviewSlideActivity owner = (PreviewSlideActivity) this.target;
                owner.scheduleAutoHide();
                return false;
            }
            default: {
                SearchBarController owner = (SearchBarController) this.target;
                if (event.getAction() == 1) {
                    // A lift more than 300 ms after the previous one starts a new tap sequence
                    long elapsed = System.currentTimeMillis() - owner.lastTapTime;
                    // A negative gap, from the clock moving back, also starts a new sequence.
                    if (elapsed < 0 || elapsed > 300) {
                        owner.tapPending = false;
                    }
                    // handleTap sees the flag from the previous lift. Lifts at 1000 and 1250 ms
                    // make the second one a follow-up.
                    owner.handleTap();
                    owner.tapPending = true;
                    owner.lastTapTime = System.currentTimeMillis();
                }
                return false;
            }
        }
    }
}
