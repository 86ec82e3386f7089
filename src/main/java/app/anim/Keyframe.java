/*
 * Holds one animation segment: a start and end value over a frame range, with either one
 * interpolator or separate x and y interpolators. Start and end progress are derived on demand
 * from the composition's l and m values and cached in the progress fields. A keyframe with no
 * composition always reports progress 0 to 1. isStatic tells callers whether any interpolator is
 * attached.
 */
package app.anim;

import I2.k_2;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class Keyframe {
    public float startValueFloat = -3.9876458E06F;
    public float endValueFloat = -3.9876458E06F;
    public int startValueInt = 784923401;
    public int endValueInt = 784923401;
    /**
     * Float.MIN_VALUE marks startProgress and endProgress as not yet computed; each getter
     * replaces it on its first call with a composition and returns the cached value after that.
     */
    public float startProgress = Float.MIN_VALUE;
    public float endProgress = Float.MIN_VALUE;
    public PointF startValuePoint = null;
    public PointF endValuePoint = null;
    public final k_2 composition;
    public final Object startValue;
    public Object endValue;
    public final Interpolator interpolator;
    public final Interpolator xInterpolator;
    public final Interpolator yInterpolator;
    public final float startFrame;
    public Float endFrame;

    /**
     * Uses separate x and y interpolators and leaves the single interpolator null; endFrame stays
     * null, so getEndProgress gives 1.0 once a composition is present.
     */
    public Keyframe(k_2 lottieComposition, Object obj, Object obj2, Interpolator interpolator, Interpolator interpolator2, float f10) {
        this.composition = lottieComposition;
        this.startValue = obj;
        this.endValue = obj2;
        this.interpolator = null;
        this.xInterpolator = interpolator;
        this.yInterpolator = interpolator2;
        this.startFrame = f10;
        this.endFrame = null;
    }

    /**
     * Returns 1.0 with no composition. Otherwise, with no endFrame the segment runs to 1.0; else
     * the frame span is scaled by the composition span and added to the start progress. Example:
     * l=0, m=100, startFrame 25, endFrame 50 gives 0.25 + 25/100 = 0.5.
     */
    public final float getEndProgress() {
        k_2 lottieComposition = this.composition;
        if (lottieComposition == null) {
            return 1.0f;
        }
        if (this.endProgress == Float.MIN_VALUE) {
            if (this.endFrame == null) {
                this.endProgress = 1.0f;
            } else {
                this.endProgress = ((this.endFrame - this.startFrame) / (lottieComposition.m - lottieComposition.l)) + getStartProgress();
            }
        }
        return this.endProgress;
    }

    /**
     * Maps startFrame into the composition span and caches it, or returns 0 with no composition.
     * Example: l=0, m=100, startFrame 25 gives (25-0)/(100-0) = 0.25. When l equals m, the float
     * division yields infinity or NaN.
     */
    public final float getStartProgress() {
        k_2 lottieComposition = this.composition;
        if (lottieComposition == null) {
            return 0.0f;
        }
        if (this.startProgress == Float.MIN_VALUE) {
            float compositionStart = lottieComposition.l;
            this.startProgress = (this.startFrame - compositionStart) / (lottieComposition.m - compositionStart);
        }
        return this.startProgress;
    }

    /**
     * True only when none of the three interpolators is set, as in the single-value and path
     * constructors.
     */
    public final boolean isStatic() {
        return this.interpolator == null && this.xInterpolator == null && this.yInterpolator == null;
    }

    public Keyframe(k_2 lottieComposition, Object obj, Object obj2, Interpolator interpolator, float f10, Float f11) {
        this.composition = lottieComposition;
        this.startValue = obj;
        this.endValue = obj2;
        this.interpolator = interpolator;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = f10;
        this.endFrame = f11;
    }

    public Keyframe(k_2 lottieComposition, Object obj, Object obj2, Interpolator interpolator, Interpolator interpolator2, Interpolator interpolator3, float f10, Float f11) {
        this.composition = lottieComposition;
        this.startValue = obj;
        this.endValue = obj2;
        this.interpolator = interpolator;
        this.xInterpolator = interpolator2;
        this.yInterpolator = interpolator3;
        this.startFrame = f10;
        this.endFrame = f11;
    }

    /**
     * Constant keyframe: start and end hold the same value, and without a composition the progress
     * range is fixed at 0 to 1.
     */
    public Keyframe(Object obj) {
        this.composition = null;
        this.startValue = obj;
        this.endValue = obj;
        this.interpolator = null;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.valueOf(Float.MAX_VALUE);
    }

    /**
     * Holds two path values with no composition or interpolators, so it is static and spans
     * progress 0 to 1.
     */
    public Keyframe(P2.c_2 pathValue, P2.c_2 pathValue2) {
        this.composition = null;
        this.startValue = pathValue;
        this.endValue = pathValue2;
        this.interpolator = null;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.valueOf(Float.MAX_VALUE);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Keyframe{startValue=" + this.startValue + ", endValue=" + this.endValue + ", startFrame=" + this.startFrame + ", endFrame=" + this.endFrame + ", interpolator=" + this.interpolator + '}';
    }
}
