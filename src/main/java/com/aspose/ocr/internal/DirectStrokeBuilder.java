/*
 * Sends forward curve items and reversed move and line items straight to the PathSink, while
 * right-side items are still buffered in segments. close then writes the buffered right items of
 * the last segment in reverse order and closes the subpath.
 */
package com.aspose.ocr.internal;

//we draw shapes at real time
public class DirectStrokeBuilder extends StrokeBuilder {
    public DirectStrokeBuilder(float strokeWidth, PathSink target, int startStyle, int endStyle, int joinStyle) {
        super(strokeWidth, target, startStyle, endStyle, joinStyle);
    }

    @Override
    public void moveToReverse(float x, float y) {
        target.moveTo(x, y);
    }

    @Override
    public void lineToReverse(float x, float y) {
        target.lineTo(x, y);
    }

    /**
     * Only the second control point and the end point reach the sink; cpX0 and cpY0 are not used.
     */
    @Override
    public void curveTo(float cpX0, float cpY0, float cpX1, float cpY1, float x, float y) {
        target.quadTo(cpX1, cpY1, x, y);
    }

    @Override
    public void cubicTo(float cpX0, float cpY0, float cpX1, float cpY1, float cpX2, float cpY2, float x, float y) {
        target.cubicTo(cpX1, cpY1, cpX2, cpY2, x, y);
    }

    /**
     * Any other segments are cleared without being drawn, and closePath runs even when nothing was
     * buffered.
     */
    @Override
    public void close() {
        if (!segments.isEmpty()) {
            emitEndCap(currentSegment());
            segments.clear();
        }
        target.closePath();
    }

    /**
     * flush calls this for every segment, so left items are not drawn and are dropped when flush
     * clears the list.
     */
    @Override
    protected void emitStartCap(StrokeSegment segment) {
        //start items are not emitted here
    }
}
