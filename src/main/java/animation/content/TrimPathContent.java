/*
 * Holds the start, end and offset animations of a trim-path model and relays their changes. Each
 * animation is registered on the layer, and this object is attached to each one. onValueChanged
 * then forwards every change to the listeners added through addListener, in the order they were
 * added.
 */
package animation.content;

import animation.keyframe.AnimationListener;
import animation.keyframe.BaseKeyframeAnimation;
import animation.keyframe.FloatKeyframeAnimation;
import model.content.ShapeTrimPath;
import model.layer.BaseLayer;

import java.util.ArrayList;
import java.util.List;

public final class TrimPathContent implements Content, AnimationListener {
    public final int type;
    public final FloatKeyframeAnimation start;
    public final FloatKeyframeAnimation end;
    public final FloatKeyframeAnimation offset;
    public final ArrayList listeners = new ArrayList();
    public final boolean hidden;

    public TrimPathContent(BaseLayer layer, ShapeTrimPath trimPath) {

        this.hidden = trimPath.e;
        this.type = trimPath.a;
        BaseKeyframeAnimation startBase = trimPath.b.u0();
        this.start = (FloatKeyframeAnimation) startBase;
        BaseKeyframeAnimation endBase = trimPath.c.u0();
        this.end = (FloatKeyframeAnimation) endBase;
        BaseKeyframeAnimation offsetBase = trimPath.d.u0();
        this.offset = (FloatKeyframeAnimation) offsetBase;

        // All three animations go onto the layer before this object attaches to them.
        layer.c(startBase);
        layer.c(endBase);
        layer.c(offsetBase);

        startBase.a(this);
        endBase.a(this);
        offsetBase.a(this);
    }

    /**
     * Takes no action on the neighbouring contents.
     */
    @Override
    public final void setContents(List contentsBefore, List contentsAfter) {
    }

    public final void addListener(AnimationListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onValueChanged() {
        // The loop uses an index and reads the size again on each pass, so a listener added during
        // notification is also called in the same pass.
        int i = 0;

        while (true) {
            ArrayList listeners = this.listeners;
            if (i >= listeners.size()) {
                return;
            }
            ((AnimationListener) listeners.get(i)).onValueChanged();
            i++;
        }
    }
}
