/*
 * Small float and path helpers. addShapeToPath rebuilds an Android Path from a ShapeData's start
 * point and cubic curves. addKeyPathIfMatches appends a resolved key path for matching content.
 * floorMod is what CanvasUtils.trimPath uses to wrap distances along a path.
 */
package app.drawing;

import shapes.ShapeData;

import model.CubicCurveData;
import model.KeyPath;

import animation.content.ContentModel;

import arithmetic.FloatOps;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;

public abstract class GeometryUtils {
    /**
     * Overwritten by every addShapeToPath call to track the previous vertex, so its value has no
     * meaning outside that call.
     */
    public static final PointF scratchPoint = new PointF();

    /**
     * If min exceeds max, min is returned.
     */
    public static float clamp(float number, float min, float max) {
        return Math.max(min, Math.min(max, number));
    }

    public static float lerp(float start, float end, float fraction) {
        return FloatOps.subtractMultiplyAdd(end, start, fraction, start);
    }

    public static PointF addPoints(PointF first, PointF second) {
        return new PointF(first.x + second.x, first.y + second.y);
    }

    public static void addShapeToPath(ShapeData shapeData, Path path) {
        path.reset();
        PointF initialPoint = shapeData.initialPoint;
        path.moveTo(initialPoint.x, initialPoint.y);
        PointF previousPoint = scratchPoint;
        previousPoint.set(initialPoint.x, initialPoint.y);
        int index = 0;
        while (true) {
            ArrayList curves = shapeData.curves;
            if (index < curves.size()) {
                CubicCurveData curve = (CubicCurveData) curves.get(index);
                PointF controlPoint1 = curve.controlPoint1;
                // A curve whose first control point sits on the previous vertex and whose second
                // sits on its own vertex is straight, so it is drawn with lineTo. PointF equality
                // compares the exact float values.
                boolean startsAtPrevious = controlPoint1.equals(previousPoint);
                PointF controlPoint2 = curve.controlPoint2;
                PointF vertex = curve.vertex;
                if (startsAtPrevious && controlPoint2.equals(vertex)) {
                    path.lineTo(vertex.x, vertex.y);
                } else {
                    path.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y, vertex.x, vertex.y);
                }
                previousPoint.set(vertex.x, vertex.y);
                index++;
            } else {
                // With no curves, a closed shape is just a moveTo followed by close.
                if (shapeData.closed) {
                    path.close();
                    return;
                }
                return;
            }
        }
    }

    public static void addKeyPathIfMatches(KeyPath keyPath, int depth, ArrayList results, KeyPath parentKeyPath, ContentModel content) {
        if (keyPath.matches(depth, content.getName())) {
            String name = content.getName();
            // getClass here only forces a NullPointerException when parentKeyPath is null.
            parentKeyPath.getClass();
            // The first copy gets the content's name appended; a second copy of that is tagged
            // with the content as its resolved target and added to results.
            KeyPath extendedKeyPath = new KeyPath(parentKeyPath);
            extendedKeyPath.keys.add(name);
            KeyPath resolvedKeyPath = new KeyPath(extendedKeyPath);
            resolvedKeyPath.resolvedKeyPath = content;
            results.add(resolvedKeyPath);
        }
    }

    // Floor modulo of the truncated integer values.
    public static int floorMod(float dividend, float divisor) {
        // Both arguments are truncated toward zero first, so a divisor below 1 becomes 0 and
        // throws ArithmeticException. Example: floorMod(-10, 100) has quotient 0, opposite signs
        // and remainder -10, so the quotient drops to -1 and the result is -10 + 100 = 90.
        int x = (int) dividend;
        int y = (int) divisor;
        int quotient = x / y;
        return x - (y * (((x ^ y) < 0) && x % y != 0 ? quotient - 1 : quotient));
    }
}
