package com.aspose.ocr.internal;

/**
 * Receives the segments of a path, one figure after another.
 */
public interface PathSink {

    /** Starts a new figure at the point. */
    void moveTo(float x, float y);

    /** A straight segment to the point. */
    void lineTo(float x, float y);

    /** A quadratic curve through the control point to the end point. */
    void quadTo(float x1, float y1, float x2, float y2);

    /** A cubic curve through two control points to the end point. */
    void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3);

    /** Closes the current figure. */
    void closePath();

    /** The path is complete. */
    void endPath();
}
