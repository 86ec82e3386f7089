/*
 * Reads one shape from a JSON token stream and turns it into a ShapePath of cubic segments. The
 * shape has a closed flag and three point lists, each read through PointListParser at the given
 * scale. The reader must stand at the shape object or at an array that holds it. Each segment
 * joins two consecutive vertices, and a closed shape gets one extra segment back to the first
 * vertex.
 */
package app.shape;

import android.graphics.PointF;

import content.ShapePath;

import curves.CubicSegment;

import json.JsonTokenReader;

import parsing.JsonNamesOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ShapePathParser implements ScaledValueParser {
  public static final ShapePathParser INSTANCE = new ShapePathParser();
  public static final JsonNamesOptions names = JsonNamesOptions.of("c", "v", "i", "o");

  @Override
  public final Object parse(JsonTokenReader reader, float scale) {
    List<PointF> pointsA = null;
    List<PointF> pointsB = null;
    List<PointF> pointsC = null;
    boolean closed = false;

    // The shape object may be wrapped in an array.
    if (reader.peek() == 1) {
      reader.beginArray();
    }
    reader.beginObject();

    while (reader.hasNext()) {
      // selectName returns the index of the matching entry in names, so case 0 is "c" and case 3
      // is "o". Any other result skips both the name and its value.
      switch (reader.selectName(names)) {
        case 0:
          closed = reader.nextBoolean();
          break;
        case 1:
          pointsA = PointListParser.parsePoints(reader, scale);
          break;
        case 2:
          pointsB = PointListParser.parsePoints(reader, scale);
          break;
        case 3:
          pointsC = PointListParser.parsePoints(reader, scale);
          break;
        default:
          reader.skipName();
          reader.skipValue();
      }
    }
    reader.endObject();

    if (reader.peek() == 2) {
      reader.endArray();
    }

    // All three lists are required, though an empty one is accepted. If any is missing, parsing
    // throws instead of building a partial path.
    if (pointsA == null || pointsB == null || pointsC == null) {
      throw new IllegalArgumentException("Shape data was missing information.");
    }

    ShapePath shapeData;
    // An empty vertex list gives a path that starts at a default PointF and has no segments. The
    // parsed closed flag is dropped in this case.
    if (pointsA.isEmpty()) {
      shapeData = new ShapePath(new PointF(), false, Collections.emptyList());
    } else {
      int length = pointsA.size();
      PointF firstPoint = pointsA.get(0);
      List<CubicSegment> curves = new ArrayList<>(length);
      // Segment i runs from vertex i-1 to vertex i, so pointsC and pointsB must be at least as
      // long as pointsA. With three vertices this loop adds two segments.
      for (int i = 1; i < length; i++) {
        PointF point = pointsA.get(i);
        PointF previous = pointsA.get(i - 1);
        PointF cp1Out = pointsC.get(i - 1);
        PointF cp2In = pointsB.get(i);
        PointF cp1 = app.drawing.GeometryUtils.addPoints(previous, cp1Out);
        PointF cp2 = app.drawing.GeometryUtils.addPoints(point, cp2In);
        curves.add(new CubicSegment(cp1, cp2, point));
      }
      // Closing adds a wrap-around segment from the last vertex to the first, so three closed
      // vertices give three segments.
      if (closed) {
        PointF first = pointsA.get(0);
        PointF last = pointsA.get(length - 1);
        PointF cp1Out = pointsC.get(length - 1);
        PointF cp2In = pointsB.get(0);
        PointF cp1 = app.drawing.GeometryUtils.addPoints(last, cp1Out);
        PointF cp2 = app.drawing.GeometryUtils.addPoints(first, cp2In);
        curves.add(new CubicSegment(cp1, cp2, first));
      }
      shapeData = new ShapePath(firstPoint, closed, curves);
    }
    return shapeData;
  }
}
