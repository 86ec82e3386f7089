/*
 * Immutable record of one timestamped frame with its position, pivot coordinates and layer number.
 * Every field is final and is set only by the constructor.
 */
package app.snapshot;

import frames.Frame;

public final class Snapshot {
    public final long timestamp;
    public final Frame frame;
    public final Position position;
    public final double pivotX;
    public final double pivotY;
    public final int layer;

    public Snapshot(long timestamp, Frame frame, Position position, double pivotX, double pivotY, int layer) {
        this.timestamp = timestamp;
        this.frame = frame;
        this.position = position;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.layer = layer;
    }
}
