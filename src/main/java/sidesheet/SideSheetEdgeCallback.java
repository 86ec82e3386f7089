/*
 * Supplies edge-specific geometry to a SideSheetBehavior, with one branch for a left-anchored
 * sheet and one for a right-anchored sheet. The values are built from the behavior's fields l, m,
 * n_3 and o. getExpandedOffset and getHiddenOffset mark the ends of travel, and getMinOffset and
 * getMaxOffset give the clamp range. SideSheetDragCallback calls these while dragging and on
 * release.
 */
package sidesheet;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;

import sheet.EdgeCallbackBase;

public final class SideSheetEdgeCallback extends EdgeCallbackBase {
    // 0 selects the left-edge behaviour, any other value the right edge
    public final int edge;
    public final SideSheetBehavior sheetBehavior;

    public SideSheetEdgeCallback(SideSheetBehavior sheetBehavior2, int i) {
        this.edge = i;
        this.sheetBehavior = sheetBehavior2;
    }

    @Override
    public final boolean isFlingDismiss(float f, float f2) {
        switch (this.edge) {
            case 0:
                // A fling dismisses only when the horizontal speed exceeds both the vertical speed
                // and 500. For example, (-800, 200) passes, while (400, 100) and (900, 1000) fail.
                if (!(Math.abs(f) > Math.abs(f2))) {
                    return false;
                }
                this.sheetBehavior.getClass();
                return Math.abs(f) > ((float) 500);
            default:
                if (!(Math.abs(f) > Math.abs(f2))) {
                    return false;
                }
                this.sheetBehavior.getClass();
                return Math.abs(f) > ((float) 500);
        }
    }

    @Override
    public final boolean shouldHide(View view, float f) {
        switch (this.edge) {
            case 0:
                int left = view.getLeft();
                SideSheetBehavior sideSheetBehavior = this.sheetBehavior;
                // The release position is projected by velocity times k, and the sheet hides when
                // the magnitude passes 0.5. For example, left 0, velocity -10 and k 0.1 give 1.0,
                // so it hides.
                float abs = Math.abs((f * sideSheetBehavior.k) + ((float) left));
                sideSheetBehavior.getClass();
                return abs > 0.5f;
            default:
                int right = view.getRight();
                SideSheetBehavior sideSheetBehavior2 = this.sheetBehavior;
                float abs2 = Math.abs((f * sideSheetBehavior2.k) + ((float) right));
                sideSheetBehavior2.getClass();
                return abs2 > 0.5f;
        }
    }

    @Override
    public final void updateMargin(ViewGroup.MarginLayoutParams marginLayoutParams, int i, int i2) {
        // A margin changes only while the left position is at most m; beyond that it is left
        // unchanged. On the right, the margin becomes m minus left, for example 1080 - 800 = 280.
        switch (this.edge) {
            case 0:
                if (i <= this.sheetBehavior.m) {
                    marginLayoutParams.leftMargin = i2;
                    return;
                }
                return;
            default:
                SideSheetBehavior sideSheetBehavior = this.sheetBehavior;
                int i3 = sideSheetBehavior.m;
                if (i <= i3) {
                    marginLayoutParams.rightMargin = i3 - i;
                    return;
                }
                return;
        }
    }

    @Override
    public final int getMargin(ViewGroup.MarginLayoutParams marginLayoutParams) {
        switch (this.edge) {
            case 0:
                return marginLayoutParams.leftMargin;
            default:
                return marginLayoutParams.rightMargin;
        }
    }

    @Override
    public final int getExpandedOffset() {
        int i;
        // The right sheet expands to m - l - o, for example 1080 - 300 - 20 = 760. Both branches
        // clamp a negative result to 0.
        switch (this.edge) {
            case 0:
                i = this.sheetBehavior.n_3;
                break;
            default:
                SideSheetBehavior sideSheetBehavior = this.sheetBehavior;
                return Math.max(0, (sideSheetBehavior.m - sideSheetBehavior.l) - sideSheetBehavior.o);
        }
        SideSheetBehavior sideSheetBehavior2 = this.sheetBehavior;
        return Math.max(0, i + sideSheetBehavior2.o);
    }

    @Override
    public final int getHiddenOffset() {
        switch (this.edge) {
            case 0:
                SideSheetBehavior sideSheetBehavior = this.sheetBehavior;
                return -sideSheetBehavior.l - sideSheetBehavior.o;
            default:
                return this.sheetBehavior.m;
        }
    }

    @Override
    public final int getMaxOffset() {
        // The clamp range is [-l, o] on the left and [getExpandedOffset, m] on the right, for
        // example [760, 1080].
        switch (this.edge) {
            case 0:
                return this.sheetBehavior.o;
            default:
                return this.sheetBehavior.m;
        }
    }

    @Override
    public final int getMinOffset() {
        switch (this.edge) {
            case 0:
                return -this.sheetBehavior.l;
            default:
                return getExpandedOffset();
        }
    }

    @Override
    public final int getViewOffset(View view) {
        switch (this.edge) {
            case 0:
                return view.getRight() + this.sheetBehavior.o;
            default:
                return (view.getLeft() - this.sheetBehavior.o);
        }
    }

    @Override
    public final int getParentEdge(CoordinatorLayout coordinatorLayout) {
        switch (this.edge) {
            case 0:
                return coordinatorLayout.getLeft();
            default:
                return coordinatorLayout.getRight();
        }
    }

    @Override
    public final int getDirection() {
        switch (this.edge) {
            case 0:
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public final boolean isPastMidpoint(View view) {
        // On the right, left is compared with (m + expanded)/2, for example (1080 + 760)/2 = 920,
        // so left 950 counts as past the midpoint. The division is integer division.
        switch (this.edge) {
            case 0:
                return view.getRight() < (getExpandedOffset() - getHiddenOffset()) / 2;
            default:
                return view.getLeft() > (this.sheetBehavior.m + getExpandedOffset()) / 2;
        }
    }

    @Override
    public final boolean isSwipeTowardsEdge(float f) {
        // Positive velocity counts for the left sheet and negative for the right. Zero never
        // counts.
        switch (this.edge) {
            case 0:
                return f > 0.0f;
            default:
                return f < 0.0f;
        }
    }

    @Override
    public final float computeSlideOffset(int i) {
        // Gives the fraction of travel from hidden to expanded. On the right this is (m - i)/(m -
        // expanded), for example (1080 - 920)/(1080 - 760) = 0.5. Equal ends make the float
        // division give infinity or NaN instead of throwing.
        switch (this.edge) {
            case 0:
                float hiddenOffset = (float) getHiddenOffset();
                return ((float) (i - hiddenOffset)) / (((float) getExpandedOffset()) - hiddenOffset);
            default:
                float f = (float) this.sheetBehavior.m;
                return (f - ((float) i)) / (f - ((float) getExpandedOffset()));
        }
    }
}
