/*
 * Shared base for cap and join shapes that clip stroke items against short crossing lines. The
 * constructor takes deep copies of the builder's first and last segments, so subclasses can trim
 * leftPath and rightPath without touching the builder's own segments. searchIntersection finds the
 * first item edge crossed by a given segment and reports how many items come before it; trimFirst
 * or trimSecond then removes that many from the front or the back of a sequence.
 */
package com.aspose.ocr.internal;

import java.util.Iterator;

public abstract class StrokeJoinBase implements CapShape {
    protected float strokeWidth;
    protected StrokeOutput target;
    protected StrokeSegment leftPath;
    protected StrokeSegment rightPath;
    protected FloatPoint pointA;
    protected FloatPoint pointB;
    protected FloatPoint pointC;
    protected FloatPoint pointD;

    protected StrokeJoinBase(float strokeWidth, StrokeOutput target, FloatPoint startA, FloatPoint startB, FloatPoint startC, FloatPoint startD) {
        this.strokeWidth = strokeWidth;
        this.target = target;
        // When the builder holds a single segment, leftPath and rightPath are two independent
        // copies of it.
        this.leftPath = target.firstSegment().copy();
        this.rightPath = target.lastSegment().copy();

        pointA = startA.copy();
        pointB = startB.copy();
        pointC = startC.copy();
        pointD = startD.copy();
    }

    /**
     * Walks the items in iterator order, pairs each end point with the previous one, and tests
     * that edge against start1-end1; CLOSE items give no point and are skipped. The walk stops at
     * the first crossing. Example: with items M p0, L p1, L p2 and the crossing on p1-p2, 3 items
     * are consumed, so count is 2, the number trimFirst can remove while keeping the item that
     * ends at p2.
     */
    protected JoinResult searchIntersection(FloatPoint start1, FloatPoint end1, Iterator<StrokeItem> iter) {
        FloatPoint pointLine;
        int count = 0;
        pointLine = null;
        FloatPoint point1 = null;
        while (pointLine == null && iter.hasNext()) {
            count++;
            StrokeItem item2 = iter.next();
            FloatPoint point2 = item2.getPoint();
            if (point2 != null) {
                if (point1 != null) {
                    pointLine = lineIntersection(start1, end1, point1, point2);
                }
                point1 = point2;
            }
        }
        if (pointLine == null)
            return new JoinResult(null, count);
        else
            return new JoinResult(pointLine, count - 1);
    }

    /**
     * Stops early when the sequence runs out, so a count larger than the size just empties it; the
     * iterator must support remove.
     */
    private void skipItems(Iterator<StrokeItem> iter, int count) {
        int i = 0;
        while (iter.hasNext() && i < count) {
            iter.next();
            iter.remove();
            i++;
        }
    }

    protected void trimFirst(ItemSequence sequence, int count) {
        skipItems(sequence.iterator(), count);
    }

    protected void trimSecond(ItemSequence sequence, int count) {
        skipItems(sequence.descendingIterator(), count);
    }

    //scales the vector to the given length
    public static FloatPoint scaleTo(FloatPoint vector, float len) {
        // A zero-length vector gives an infinite scale and NaN coordinates.
        float scale = len / (float) Math.sqrt(vector.getX() * vector.getX() + vector.getY() * vector.getY());
        return new FloatPoint(vector.getX() * scale, vector.getY() * scale);
    }

    //intersection point of segments line1 and line2, or null if they do not cross
    public static FloatPoint lineIntersection(FloatPoint line1_1, FloatPoint line1_2, FloatPoint line2_1, FloatPoint line2_2) {
        // m is the cross product of the two directions, t the position along line1 and u the
        // position along line2, both still scaled by m. Example: (0,0)-(2,0) against (1,-1)-(1,1)
        // gives m -4, t 0.5 and u 0.5, which yields the point (1, 0).
        float m = (line1_1.getX() - line1_2.getX()) * (line2_2.getY() - line2_1.getY()) - (line1_1.getY() - line1_2.getY()) * (line2_2.getX() - line2_1.getX());
        float t = (line1_1.getX() - line2_1.getX()) * (line2_2.getY() - line2_1.getY()) - (line1_1.getY() - line2_1.getY()) * (line2_2.getX() - line2_1.getX());
        float u = (line1_1.getX() - line1_2.getX()) * (line1_1.getY() - line2_1.getY()) - (line1_1.getY() - line1_2.getY()) * (line1_1.getX() - line2_1.getX());

        // The threshold is absolute, so nearly parallel lines also give null, and so do very short
        // ones, such as two segments each under 0.01 long.
        if (Math.abs(m) < 1e-4) {
            return null;
        }

        t = t / m;
        u = u / m;

        // Touching at an endpoint counts as a crossing, since 0 and 1 are inclusive.
        if (0 <= t && t <= 1 && 0 <= u && u <= 1)
            return new FloatPoint((line1_1.getX() + t * (line1_2.getX() - line1_1.getX())), (line1_1.getY() + t * (line1_2.getY() - line1_1.getY())));
        else
            return null;
    }

    /**
     * Changes both objects in place; the temporary copy keeps left's values after they are
     * overwritten.
     */
    protected void swapPoints(FloatPoint left, FloatPoint right) {
        FloatPoint temp = new FloatPoint(left.getX(), left.getY());
        left.setX(right.getX());
        left.setY(right.getY());
        right.setX(temp.getX());
        right.setY(temp.getY());
    }

    /**
     * point is null when no crossing was found, and count is then every item consumed; otherwise
     * count is the number of items before the one whose edge crossed.
     */
    public static class JoinResult {
        public JoinResult(FloatPoint pointLine, int count) {
            this.point = pointLine;
            this.count = count;
        }

        private FloatPoint point;

        public FloatPoint getPoint() {
            return point;
        }

        public int getCount() {
            return count;
        }

        private int count;
    }
}
