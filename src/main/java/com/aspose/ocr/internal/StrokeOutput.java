/*
 * Receives stroke outline commands in forward, front and reversed forms, plus close, cap joining
 * through addJoins, and access to the first and last collected segments, which cap shapes copy.
 */
package com.aspose.ocr.internal;

public interface StrokeOutput {
  void moveTo(float x, float y);

  void lineTo(float x, float y);

  void moveToReverse(float x, float y);

  void lineToReverse(float x, float y);

  void curveTo(float cpX0, float cpY0, float cpX1, float cpY1, float x, float y);

  void cubicTo(float cpX0, float cpY0, float cpX1, float cpY1, float cpX2, float cpY2, float x, float y);

  void lineToFront(float x, float y);

  /**
   * In StrokeBuilder, the reverse curve variants record a curve that ends at its first control
   * point.
   */
  void curveToReverse(float cpX0, float cpY0, float cpX1, float cpY1, float x, float y);

  void cubicToReverse(float cpX0, float cpY0, float cpX1, float cpY1, float cpX2, float cpY2, float x, float y);

  void close();

  void addJoins(FloatPoint startA, FloatPoint startB, FloatPoint startC, FloatPoint startD, FloatPoint lineStart, FloatPoint lineEnd);

  StrokeSegment firstSegment();

  StrokeSegment lastSegment();

}
