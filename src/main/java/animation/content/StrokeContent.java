/*
 * Draws an animated stroke. The constructor turns the stroke model's cap and join ordinals into
 * Paint settings and passes further values from the model on to BaseStrokeContent. It also builds
 * the color animation, attaches this object to it through a(...) and registers it on the layer
 * with c(...). Each draw writes the current color, plus any callback-driven color filter, into the
 * inherited paint before the base class draws. addValueCallback lets callers override the color or
 * install a color filter; a new filter animation replaces the previous one instead of adding to
 * it.
 */
package animation.content;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import animation.keyframe.BaseKeyframeAnimation;
import animation.keyframe.ColorKeyframeAnimation;
import animation.keyframe.ValueCallbackKeyframeAnimation;
import lottie.LottieDrawable;
import lottie.LottieProperty;
import model.content.ShapeStroke;
import model.layer.BaseLayer;
import util.Enums;
import value.LottieValueCallback;

public final class StrokeContent extends BaseStrokeContent {
    public final BaseLayer layer;
    public final String name;
    public final boolean hidden;
    public final ColorKeyframeAnimation colorAnimation;
    public ValueCallbackKeyframeAnimation colorFilterAnimation;
    public StrokeContent(LottieDrawable lottieDrawable, BaseLayer layer, ShapeStroke shapeStroke) {
        // Cap ordinals map 0 to BUTT, 1 to ROUND and any other value to SQUARE. Join ordinals map
        // 0 to MITER, 1 to ROUND, 2 to BEVEL and any other value to null.
        super(lottieDrawable, layer, Enums.ordinal(shapeStroke.g) != 0 ? (Enums.ordinal(shapeStroke.g) != 1 ? Paint.Cap.SQUARE : Paint.Cap.ROUND) : Paint.Cap.BUTT, Enums.ordinal(shapeStroke.h) != 0 ? (Enums.ordinal(shapeStroke.h) != 1 ? (Enums.ordinal(shapeStroke.h) != 2 ? null : Paint.Join.BEVEL) : Paint.Join.ROUND) : Paint.Join.MITER, shapeStroke.i, shapeStroke.e, shapeStroke.f, shapeStroke.c, shapeStroke.b);

        this.layer = layer;

        this.name = shapeStroke.a;
        hidden = shapeStroke.j;

        // The cast assumes the model's u0() yields a ColorKeyframeAnimation; any other type throws
        // ClassCastException here.
        BaseKeyframeAnimation baseAnimation = shapeStroke.d.u0();
        colorAnimation = (ColorKeyframeAnimation) baseAnimation;
        colorAnimation.a(this);
        layer.c(baseAnimation);
    }

    @Override
    public final void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        // A hidden stroke skips everything, including the base class draw, so the paint is left
        // unchanged.
        if (hidden) {
            return;
        }

        ColorKeyframeAnimation colorAnimation = this.colorAnimation;
        int color = colorAnimation.k(colorAnimation.c.h(), colorAnimation.c());
        Paint paint = this.i;
        paint.setColor(color);
        ValueCallbackKeyframeAnimation colorFilterAnimation = this.colorFilterAnimation;
        // The filter is set only after a callback has installed one; until then the paint keeps
        // whatever filter it already holds.
        if (colorFilterAnimation != null) {
            paint.setColorFilter((ColorFilter) colorFilterAnimation.e());
        }
        super.draw(canvas, parentMatrix, parentAlpha);
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final void addValueCallback(ColorFilter property, LottieValueCallback callback) {
        super.addValueCallback(property, callback);
        PointF pointProperty = LottieProperty.a;
        Integer colorProperty = 2;
        BaseKeyframeAnimation animation = colorAnimation;
        // Property keys are matched by identity.
        if ((Object) property == colorProperty) {
            animation.j(callback);
        } else if (property == LottieProperty.F) {
            // Any earlier filter animation is removed from the layer with n(...) before it is
            // replaced, so at most one is held at a time.
            if (colorFilterAnimation != null) {
                BaseLayer layer = this.layer;
                layer.n(colorFilterAnimation);
            }
            colorFilterAnimation = new ValueCallbackKeyframeAnimation(callback, null);
            colorFilterAnimation.a(this);
            BaseLayer layer = this.layer;
            layer.c(animation);
        }
    }
}
