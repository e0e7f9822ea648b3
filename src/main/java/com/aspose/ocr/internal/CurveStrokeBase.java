/*
 * Computes points around the end of a stroke line: one past the end, one before it, and two on
 * either side of the end itself. It then searches stroked path items for where a line from the
 * point before the end crosses them. computeOffsets must run first, since findJoin reads the base
 * field it sets.
 */
package com.aspose.ocr.internal;

import java.util.Iterator;

public abstract class CurveStrokeBase extends StrokeJoinBase {

    protected CurveStrokeBase(float strokeWidth, StrokeOutput target, FloatPoint startA, FloatPoint startB, FloatPoint startC, FloatPoint startD) {
        super(strokeWidth, target, startA, startB, startC, startD);
    }

    /**
     * Offsets use lineWidth, which is strokeWidth widened by sqrt(4.5), about 2.121, when
     * strokeWidth is at most 1. Example with strokeWidth 2, lineStart (0,0) and lineEnd (0,10):
     * lineWidth 2, tip (0,12), base (0,8), leftEnd (-2,10), rightEnd (2,10). With strokeWidth 0.5,
     * lineWidth becomes about 1.06.
     */
    protected void computeOffsets(FloatPoint lineStart, FloatPoint lineEnd) {
        float ratio = (strokeWidth <= 1) ? (float) Math.sqrt(4.5) : 1;
        float lineWidth = strokeWidth * ratio;
        float dy = Math.abs(lineStart.getY() - lineEnd.getY());
        float dx = Math.abs(lineStart.getX() - lineEnd.getX());

        float len = (float) Math.sqrt(dx * dx + dy * dy);
        dy = dy / len;
        dx = dx / len;

        dy = lineWidth * dy;
        dx = lineWidth * dx;
        float x = lineEnd.getX();
        float y = lineEnd.getY();
        // back_* moves lineWidth past lineEnd, away from lineStart, and tip_* moves the same
        // distance back toward it; the field named tip receives the former and base the latter.
        float back_x = lineStart.getX() < lineEnd.getX() ? x + dx : x - dx;
        float back_y = lineStart.getY() < lineEnd.getY() ? y + dy : y - dy;

        float tip_x = lineStart.getX() < lineEnd.getX() ? x - dx : x + dx;
        float tip_y = lineStart.getY() < lineEnd.getY() ? y - dy : y + dy;

        FloatPoint vec = new FloatPoint(x - tip_x, y - tip_y);
        FloatPoint vecV;
        if (vec.getY() == 0) {
            vecV = scaleTo(new FloatPoint(-vec.getY() / vec.getX(), 1), lineWidth);
        } else {
            vecV = scaleTo(new FloatPoint(1, -vec.getX() / vec.getY()), lineWidth);
        }

        float dx2 = Math.abs(vecV.getX());
        float dy2 = Math.abs(vecV.getY());
        // Same quadrant rule as CornerStroker, so leftEnd lies on the +90 degree side of the line
        // direction, but here both ends sit beside lineEnd itself, lineWidth away, rather than
        // beside a point pulled back along the line.
        if (vec.getX() > 0) {
            if (vec.getY() > 0) {
                leftEnd = new FloatPoint((x - dx2), (y + dy2));
                rightEnd = new FloatPoint((x + dx2), (y - dy2));
            } else {
                leftEnd = new FloatPoint((x + dx2), (y + dy2));
                rightEnd = new FloatPoint((x - dx2), (y - dy2));
            }
        } else if (vec.getY() > 0) {
            leftEnd = new FloatPoint((x - dx2), (y - dy2));
            rightEnd = new FloatPoint((x + dx2), (y + dy2));
        } else {
            leftEnd = new FloatPoint((x + dx2), (y - dy2));
            rightEnd = new FloatPoint((x - dx2), (y + dy2));
        }
        tip = new FloatPoint(back_x, back_y);
        base = new FloatPoint(tip_x, tip_y);
    }

    protected JoinResult findJoin(FloatPoint point, Iterator<StrokeItem> iter) {
        return searchIntersection(base, point, iter);
    }

    protected FloatPoint tip;
    protected FloatPoint base;
    protected FloatPoint leftEnd;
    protected FloatPoint rightEnd;
    protected JoinResult leftResult;
    protected JoinResult rightResult;
}
