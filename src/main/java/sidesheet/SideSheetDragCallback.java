/*
 * Handles horizontal dragging of a side sheet for a SideSheetBehavior. Bounds, hide decisions and
 * margin updates are delegated to getMinOffset, shouldHide, updateMargin and related methods on
 * the behavior's field a. On release it picks one of two target values and passes it to the
 * behavior's n.
 */
package sidesheet;

import N4.k0_2;

import drag.ViewDragCallback;

import android.view.View;
import android.view.ViewGroup;

import app.util.CommonUtils;

import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;
import java.util.Iterator;
import java.util.Set;

public final class SideSheetDragCallback extends ViewDragCallback {
    public final SideSheetBehavior sheetBehavior;

    public SideSheetDragCallback(SideSheetBehavior sheetBehavior2) {
        this.sheetBehavior = sheetBehavior2;
    }

    @Override
    public final int clampViewPositionHorizontal(View view, int i) {
        SideSheetBehavior sideSheetBehavior = this.sheetBehavior;
        return k0_2.l(i, sideSheetBehavior.a.getMinOffset(), sideSheetBehavior.a.getMaxOffset());
    }

    @Override
    public final int clampViewPositionVertical(View view, int i) {
        // Returning the current top pins the view vertically, so drags only move it sideways.
        return view.getTop();
    }

    @Override
    public final int getViewHorizontalDragRange(View view) {
        SideSheetBehavior sideSheetBehavior = this.sheetBehavior;
        return sideSheetBehavior.l + sideSheetBehavior.o;
    }

    @Override
    public final boolean tryCaptureView(View view, int i) {
        SideSheetBehavior sideSheetBehavior = this.sheetBehavior;
        // Capture is refused while h equals 1, the same value SideSheetSavedState saves as state.
        // Otherwise only the view held in the weak reference p can be captured, and a cleared
        // reference also refuses.
        if (sideSheetBehavior.h == 1) {
            return false;
        }
        Reference reference = sideSheetBehavior.p;
        if (reference == null || reference.get() != view) {
            return false;
        }
        return true;
    }

    @Override
    public final void onViewDragStateChanged(int i) {
        if (i == 1) {
            SideSheetBehavior sideSheetBehavior = this.sheetBehavior;
            if (sideSheetBehavior.g) {
                sideSheetBehavior.l(1);
            }
        }
    }

    @Override
    public final void onViewPositionChanged(View view, int i, int i2, int i3, int i4) {
        SideSheetBehavior sideSheetBehavior = this.sheetBehavior;
        // A second view, held weakly in q, gets its margins recomputed from the dragged view's new
        // left and right. setLayoutParams then reapplies them. A cleared reference or missing
        // params skips this step.
        Reference reference = sideSheetBehavior.q;
        View view2 = null;
        if (reference != null) {
            view2 = (View) reference.get();
        }
        if (view2 != null) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view2.getLayoutParams();
            if (marginLayoutParams != null) {
                sideSheetBehavior.a.updateMargin(marginLayoutParams, view.getLeft(), view.getRight());
                view2.setLayoutParams(marginLayoutParams);
            }
        }
        Set set = sideSheetBehavior.u;
        if (!set.isEmpty()) {
            sideSheetBehavior.a.computeSlideOffset(i);
            Iterator it = set.iterator();
            if (it.hasNext()) {
                throw CommonUtils.newClassCastException(it);
            }
        }
    }

    @Override
    public final void onViewReleased(View view, float f, float f2) {
        int i;
        SideSheetBehavior sideSheetBehavior = this.sheetBehavior;
        // A swipe that passes isSwipeTowardsEdge targets 3. Otherwise, when shouldHide holds, a
        // fling or a position past the midpoint targets 5, and anything else targets 3.
        if (sideSheetBehavior.a.isSwipeTowardsEdge(f)) {
            i = 3;
        } else {
            if (sideSheetBehavior.a.shouldHide(view, f)) {
                if (sideSheetBehavior.a.isFlingDismiss(f, f2) || sideSheetBehavior.a.isPastMidpoint(view)) {
                    i = 5;
                } else {
                    i = 3;
                }
            } else if (f == 0.0f || !(Math.abs(f) > Math.abs(f2))) {
                // With no hide signal and a zero or mostly vertical velocity, the nearer offset
                // wins. For example, left 100 with expanded offset 0 and hidden offset 300 targets
                // 3. A mostly horizontal fling targets 5.
                int left = view.getLeft();
                if (Math.abs(left - sideSheetBehavior.a.getExpandedOffset()) < Math.abs(left - sideSheetBehavior.a.getHiddenOffset())) {
                    i = 3;
                } else {
                    i = 5;
                }
            } else {
                i = 5;
            }
        }
        sideSheetBehavior.n(view, i, true);
    }
}
