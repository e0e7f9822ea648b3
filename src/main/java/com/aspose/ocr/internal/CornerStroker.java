/*
 * Computes a short crossing segment near the end of a stroke line and searches stroked path items
 * for where that segment crosses them. computeOffsets must run before findJoin, because it sets
 * the leftEnd and rightEnd fields that findJoin passes to the inherited searchIntersection; center
 * records the line end itself.
 */
package com.aspose.ocr.internal;

import java.util.Iterator;

public abstract class CornerStroker extends StrokeJoinBase {
    protected CornerStroker(float strokeWidth, StrokeOutput target, FloatPoint startA, FloatPoint startB, FloatPoint startC, FloatPoint startD) {
        super(strokeWidth, target, startA, startB, startC, startD);
    }

    /**
     * Places tip at distance sqrt(3) * strokeWidth back from lineEnd toward lineStart, then puts
     * leftEnd and rightEnd strokeWidth away on either side of tip, perpendicular to the line.
     * Example with strokeWidth 1, lineStart (0,0) and lineEnd (10,0): tip (8.268, 0), leftEnd
     * (8.268, 1), rightEnd (8.268, -1), center (10, 0). Equal endpoints make len 0 and every
     * coordinate NaN.
     */
    protected void computeOffsets(FloatPoint lineStart, FloatPoint lineEnd) {
        float size = strokeWidth * 2;
        float scale = (float) Math.sqrt(3) * size / 2;

        float dy = Math.abs(lineStart.getY() - lineEnd.getY());
        float dx = Math.abs(lineStart.getX() - lineEnd.getX());

        float len = (float) Math.sqrt(dx * dx + dy * dy);
        dy = dy / len;
        dx = dx / len;

        dy = scale * dy;
        dx = scale * dx;

        float x = lineEnd.getX();
        float y = lineEnd.getY();

        // Each comparison steps from lineEnd back toward lineStart; when the coordinates are
        // equal, the plus branch is taken, and its offset is 0.
        float tip_x = lineStart.getX() < lineEnd.getX() ? x - dx : x + dx;
        float tip_y = lineStart.getY() < lineEnd.getY() ? y - dy : y + dy;

        FloatPoint vec = new FloatPoint(x - tip_x, y - tip_y);
        FloatPoint vecV;
        if (vec.getY() == 0) {
            vecV = scaleTo(new FloatPoint(-vec.getY() / vec.getX(), 1), strokeWidth);
        } else {
            vecV = scaleTo(new FloatPoint(1, -vec.getX() / vec.getY()), strokeWidth);
        }

        float dx2 = Math.abs(vecV.getX());
        float dy2 = Math.abs(vecV.getY());
        // The quadrant of vec picks the signs so that leftEnd is tip plus vecV turned +90 degrees
        // (from +x toward +y) relative to the line direction, and rightEnd lies on the opposite
        // side; a zero component falls into the non-positive branch, which still gives the same
        // side.
        if (vec.getX() > 0) {
            if (vec.getY() > 0) {
                leftEnd = new FloatPoint((tip_x - dx2), (tip_y + dy2));
                rightEnd = new FloatPoint((tip_x + dx2), (tip_y - dy2));
            } else {
                leftEnd = new FloatPoint((tip_x + dx2), (tip_y + dy2));
                rightEnd = new FloatPoint((tip_x - dx2), (tip_y - dy2));
            }
        } else if (vec.getY() > 0) {
            leftEnd = new FloatPoint((tip_x - dx2), (tip_y - dy2));
            rightEnd = new FloatPoint((tip_x + dx2), (tip_y + dy2));
        } else {
            leftEnd = new FloatPoint((tip_x + dx2), (tip_y - dy2));
            rightEnd = new FloatPoint((tip_x - dx2), (tip_y + dy2));
        }
        center = new FloatPoint(x, y);
    }

    protected JoinResult findJoin(Iterator<StrokeItem> iter) {
        return searchIntersection(leftEnd, rightEnd, iter);
    }

    protected FloatPoint center;
    protected FloatPoint leftEnd;
    protected FloatPoint rightEnd;

    protected JoinResult leftResult;
    protected JoinResult rightResult;
}
