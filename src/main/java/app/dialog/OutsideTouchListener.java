package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Hands touches that land outside the dialog's content area to the dialog as outside touches.
 */
public final class OutsideTouchListener implements View.OnTouchListener {
  public final Dialog dialog;
  public final int insetLeft;
  public final int insetTop;
  public final int touchSlop;

  public OutsideTouchListener(Dialog dialog, Rect insets) {
    this.dialog = dialog;
    this.insetLeft = insets.left;
    this.insetTop = insets.top;
    // Window touch slop in pixels for this dialog's display; used only for the pre-P offset below.
    this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
  }

  @Override public final boolean onTouch(View view, MotionEvent motionEvent) {
    View content = view.findViewById(android.R.id.content);
    // Content bounds shifted by the insets; right and bottom follow from width and height so the
    // rect keeps the content's size.
    int left = content.getLeft() + insetLeft;
    int right = left + content.getWidth();
    int top = content.getTop() + insetTop;
    int bottom = top + content.getHeight();
    RectF rect = new RectF(left, top, right, bottom);
    if (rect.contains(motionEvent.getX(), motionEvent.getY())) {
      // touch inside the content: leave it to the default handling
      return false;
    }
    // The copy is what gets modified and forwarded, so the caller's event keeps its original
    // action and location.
    MotionEvent eventCopy = MotionEvent.obtain(motionEvent);
    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
      eventCopy.setAction(MotionEvent.ACTION_OUTSIDE);
    }
    // before API 28 the dialog gets a down event placed beyond the touch slop outside its window
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
      // This overwrites any ACTION_OUTSIDE set above, so on older releases the dialog always sees
      // a down event.
      eventCopy.setAction(MotionEvent.ACTION_DOWN);
      eventCopy.setLocation(-touchSlop - 1, -touchSlop - 1);
    }
    // Reports the touch as a click so accessibility click handling still runs.
    view.performClick();
    return dialog.onTouchEvent(eventCopy);
  }
}
