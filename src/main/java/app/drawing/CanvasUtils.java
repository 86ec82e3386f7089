/*
 * Drawing helpers that borrow per-thread scratch objects from pools instead of allocating them.
 * getMatrixScale maps a unit diagonal vector through a matrix to read its scale. trimPath measures
 * a path and turns the start, end and offset fractions into distances along it. It wraps those
 * distances into range with GeometryUtils.floorMod and replaces the path with the selected
 * segment, adding a second segment when the window crosses the path's end.
 */
package app.drawing;

import pools.ThreadLocalPool;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;

import java.io.Closeable;

public abstract class CanvasUtils {
    /**
     * Each pool hands out a per-thread scratch object: trimPath casts the first three to a
     * PathMeasure and two Paths, and getMatrixScale casts the last to a float array that must hold
     * at least four values.
     */
    public static final ThreadLocalPool measurePool = new ThreadLocalPool(4);
    public static final ThreadLocalPool path1Pool = new ThreadLocalPool(5);
    public static final ThreadLocalPool path2Pool = new ThreadLocalPool(6);
    public static final ThreadLocalPool floatPool = new ThreadLocalPool(7);
    /**
     * The vector (√2/2, √2/2) has length 1, so its mapped length reads directly as a scale factor.
     */
    public static final float SQRT_2_OVER_2 = (float) (Math.sqrt(2.0d) / 2.0d);

    public static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (RuntimeException rethrown) {
            throw rethrown;
        } catch (Exception ignored) {
        }
    }

    public static float getScreenDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static float getMatrixScale(Matrix matrix) {
        float[] points = (float[]) floatPool.get();
        points[0] = 0.0f;
        points[1] = 0.0f;
        points[2] = SQRT_2_OVER_2;
        points[3] = SQRT_2_OVER_2;
        // mapPoints overwrites the array in place, and subtracting the origin's image cancels any
        // translation. For a uniform scale of 3 the second point lands near (2.12, 2.12), so the
        // hypotenuse is 3.
        matrix.mapPoints(points);
        return (float) Math.hypot(points[2] - points[0], points[3] - points[1]);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            // The input bitmap is recycled only when a scaled copy replaces it, so callers must
            // use the returned bitmap from then on.
            bitmap.recycle();
            return scaledBitmap;
        }
        return bitmap;
    }

    public static void trimPath(Path path, float start, float end, float offset) {
        PathMeasure pathMeasure = (PathMeasure) measurePool.get();
        Path trimmedPath = (Path) path1Pool.get();
        Path wrappedPath = (Path) path2Pool.get();
        pathMeasure.setPath(path, false);
        float length = pathMeasure.getLength();
        // Start 1 with end 0, a path under one unit long, or a window spanning about the whole
        // length leaves the path unchanged.
        if (start == 1.0f) {
            if (end == 0.0f) return;
        }
        if (length < 1.0f) return;
        if (Math.abs((end - start) - 1.0f) < 0.01d) return;
        float startLength = start * length;
        float endLength = end * length;
        float fMin = Math.min(startLength, endLength) + (offset * length);
        float fMax = Math.max(startLength, endLength) + (offset * length);
        // Example: length 100, start 0.2, end 0.5 and offset 0.9 give 110 and 140, which wrap to
        // 10 and 40. floorMod truncates to whole units, so 110.7 also becomes 10.
        if (fMin >= length && fMax >= length) {
            fMin = GeometryUtils.floorMod(fMin, length);
            fMax = GeometryUtils.floorMod(fMax, length);
        }
        if (fMin < 0.0f) {
            fMin = GeometryUtils.floorMod(fMin, length);
        }
        if (fMax < 0.0f) {
            fMax = GeometryUtils.floorMod(fMax, length);
        }
        // An empty window clears the path instead of leaving it untouched.
        if (fMin == fMax) {
            path.reset();
            return;
        }
        // A window that wrapped across the end, such as fMin -10 wrapped to 90 with fMax 20, is
        // shifted back to -10 so that fMin is below fMax; the part before zero is added from 90 to
        // 100 below.
        if (fMin >= fMax) {
            fMin -= length;
        }
        trimmedPath.reset();
        pathMeasure.getSegment(fMin, fMax, trimmedPath, true);
        // PathMeasure clamps the first segment to the path, so the overflow is added separately:
        // fMin 80 and fMax 120 give 80 to 100 from the call above plus 0 to 20 here.
        if (fMax > length) {
            wrappedPath.reset();
            pathMeasure.getSegment(0.0f, fMax % length, wrappedPath, true);
            trimmedPath.addPath(wrappedPath);
        } else if (fMin < 0.0f) {
            wrappedPath.reset();
            pathMeasure.getSegment(fMin + length, length, wrappedPath, true);
            trimmedPath.addPath(wrappedPath);
        }
        // The pooled path is reused by later calls, so its contents are copied into the caller's
        // path.
        path.set(trimmedPath);
    }
}
