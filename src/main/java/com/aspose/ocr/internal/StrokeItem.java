/*
 * Holds one path command, as a type code and its coordinate array, and replays it onto a PathSink.
 * Builders store these in item sequences, StrokeJoinBase reads their end points for intersection
 * tests, and flushing draws them and removes them.
 */
package com.aspose.ocr.internal;

import java.util.Arrays;

public class StrokeItem {
  private int type;
  private float[] coords;

  public static StrokeItem moveTo(float x, float y) {
    return new StrokeItem(MOVETO, new float[]{x, y});
  }

  public static StrokeItem lineTo(float x, float y) {
    return new StrokeItem(LINETO, new float[]{x, y});
  }

  public static StrokeItem quadTo(float cpX, float cpY, float x, float y) {
    return new StrokeItem(QUADTO, new float[]{cpX, cpY, x, y});
  }

  public static StrokeItem cubicTo(float cpX0, float cpY0, float cpX1, float cpY1, float x, float y) {
    return new StrokeItem(CUBICTO, new float[]{cpX0, cpY0, cpX1, cpY1, x, y});
  }

  public StrokeItem(StrokeItem old) {
    // Copies the coordinate array, so the new item shares no coordinates with the old one.
    this(old.getType(), Arrays.copyOf(old.coords, old.coords.length));
  }

  private StrokeItem(int type, float[] coords) {
    // Any code outside the five constants is rejected here, although setType applies no such
    // check.
    if (type != MOVETO && type != LINETO && type != QUADTO && type != CUBICTO && type != CLOSE) {
      throw new IllegalArgumentException("Illegal type " + type + " for StrokeItem");
    }
    this.type = type;
    this.coords = coords;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  /**
   * Returns the end point, which is the last coordinate pair for every drawing type, and null for
   * CLOSE, which searchIntersection skips. A quadTo with coords {1, 2, 3, 4} gives (3, 4).
   */
  public FloatPoint getPoint() {
    switch (type) {
      case MOVETO:
        return new FloatPoint(coords[0], coords[1]);
      case LINETO:
        return new FloatPoint(coords[0], coords[1]);
      case QUADTO:
        return new FloatPoint(coords[2], coords[3]);
      case CUBICTO:
        return new FloatPoint(coords[4], coords[5]);
      case CLOSE:
        return null;
      default:
        throw new IllegalArgumentException("Illegal type " + type + " for StrokeItem ");
    }
  }

  /**
   * Coordinates are passed in stored order, so a cubic's two control points and its end map onto
   * the sink's six arguments; an unknown type draws nothing.
   */
  public void drawTo(PathSink target) {
    switch (type) {
      case MOVETO:
        target.moveTo(coords[0], coords[1]);
        break;
      case LINETO:
        target.lineTo(coords[0], coords[1]);
        break;
      case QUADTO:
        target.quadTo(coords[0], coords[1], coords[2], coords[3]);
        break;
      case CUBICTO:
        target.cubicTo(coords[0], coords[1], coords[2], coords[3], coords[4], coords[5]);
        break;
      case CLOSE:
        target.closePath();
        break;
    }
  }

  //item types
  final static int MOVETO = 2;
  final static int LINETO = 4;
  final static int QUADTO = 6;
  final static int CUBICTO = 8;
  final static int CLOSE = 10;
}
