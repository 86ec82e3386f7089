/*
 * Mutable pair of horizontal and vertical scale factors, defaulting to 1 by 1 and printed as
 * "XxY".
 */
package app.anim;

public final class ScaleFactor {
    public float scaleX;
    public float scaleY;

    public ScaleFactor(float f10, float f11) {
        this.scaleX = f10;
        this.scaleY = f11;
    }

    public ScaleFactor() {
        this(1.0f, 1.0f);
    }

    public final String toString() {
        return this.scaleX + "x" + this.scaleY;
    }
}
