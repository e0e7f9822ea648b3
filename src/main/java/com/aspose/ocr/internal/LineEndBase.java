/*
 * Round cap base. computeCenter fixes a pivot at a path end point, and drawBody draws a circle of
 * radius lineWidth around it. findEndHit walks an edge's nodes to find where it crosses that
 * circle. Subclasses call computeCenter and findEndHit in prepare, keep the two hits in
 * startSearch and endSearch, and trim the edges with the returned indices.
 */
package com.aspose.ocr.internal;

import java.util.Iterator;

public abstract class LineEndBase extends CapBase {

    protected FloatPoint center;
    protected FloatPoint pivot;
    protected HitResult startSearch;
    protected HitResult endSearch;

    protected LineEndBase(float lwMm, Resolution dpi, FloatPoint p1, FloatPoint p2, FloatPoint p3, FloatPoint p4) {
        super(lwMm, dpi, p1, p2, p3, p4);
    }

    /**
     * pivot is q itself, and center is q moved by -lineWidth in y: the point on the circle where
     * drawBody starts.
     */
    protected void computeCenter(FloatPoint p, FloatPoint q){
        float x = q.getX();
        float y = q.getY();
        float shift = lineWidth;

        float circleCenterX = x;
        float circleCenterY = y - shift;

        pivot = new FloatPoint(x, y);
        center = new FloatPoint(circleCenterX, circleCenterY);
    }

    @Override
    public void drawBody(){
        float c = 0.5522848f;
        float r = lineWidth;
        float o = c * r;

        float circleCenterX = center.getX();
        float circleCenterY = center.getY();

        // The four curves run from center through (cx+r, cy+r), (cx, cy+2r) and (cx-r, cy+r) and
        // back. These points are the quarter points of a circle of radius r around (cx, cy+r),
        // which is the pivot. o = c·r sets each handle length.
        path.moveTo(circleCenterX, circleCenterY);
        path.curveTo(
                circleCenterX, circleCenterY, circleCenterX + o, circleCenterY, circleCenterX + r, circleCenterY + r - o, circleCenterX + r, circleCenterY + r);
        path.curveTo(
                circleCenterX + r, circleCenterY + r, circleCenterX + r, circleCenterY + r + o, circleCenterX + o, circleCenterY + 2f * r, circleCenterX, circleCenterY + 2f * r);
        path.curveTo(circleCenterX, circleCenterY + 2f * r, circleCenterX - o, circleCenterY + 2f * r, circleCenterX - r, circleCenterY + r + o, circleCenterX - r, circleCenterY + r);
        path.curveTo(circleCenterX - r, circleCenterY + r, circleCenterX - r, circleCenterY + r - o, circleCenterX - o, circleCenterY, circleCenterX, circleCenterY);
    }

    protected HitResult findEndHit(Iterator<PathNode> it) {
        FloatPoint end = null;
        int i = 0;
        FloatPoint prev = null;
        // Each node is paired with the one before it, and the last crossing of the line through
        // them is kept. For nodes n0, n1, n2 with a hit on n0–n1 the index is 1. With no hit it is
        // the node count, which is 0 for an empty iterator.
        while(end == null && it.hasNext()) {
            ++i;
            PathNode v = it.next();
            FloatPoint curr = v.getPoint();
            if (prev != null) {
                FloatPoint[] points = intersectCircle(prev, curr, pivot, lineWidth);
                if (points.length > 0) {
                    end = points[points.length - 1];
                    // A pair of equal points gives a = b = 0, so t is NaN and intersectCircle
                    // returns NaN points; this check drops them.
                    if (Float.isNaN(end.getX()) || Float.isNaN(end.getX()))
                        end = null;
                }
            }
            prev = curr;
        }

        return new HitResult(end, end == null ? i : i - 1);
    }

    // Points where the line through p1 and p2 crosses the circle: none, one or two.
    private static FloatPoint[] intersectCircle(FloatPoint p1, FloatPoint p2, FloatPoint circle, float circleRadius){
        float dx = p2.getX() - p1.getX();
        float dy = p2.getY() - p1.getY();

        float cirLineDx = circle.getX() - p1.getX();
        float cirLineDy = circle.getY() - p1.getY();

        float a = dx * dx + dy * dy;
        float b = dx * cirLineDx + dy * cirLineDy;
        float c = cirLineDx * cirLineDx + cirLineDy * cirLineDy - circleRadius * circleRadius;
        float t = b / a;
        // Worked case: p1 (0,0), p2 (1,0), centre (5,0) and radius 2 give a 1, b 5, c 21, t 5,
        // radicand 4, root 2. The points are (3,0) and (7,0), and the second, farther along p1→p2,
        // is the one findEndHit keeps.
        float radicand = t * t - c / a;
        if (radicand < 0f)
            return new FloatPoint[0];
        float root = (float)Math.sqrt(radicand);

        float u1 = -t + root;
        float u2 = -t - root;

        FloatPoint res1 = new FloatPoint(p1.getX() - dx * u1, p1.getY() - dy * u1);
        if (radicand == 0)
            return new FloatPoint[]{res1};

        FloatPoint res2 = new FloatPoint(p1.getX() - dx * u2, p1.getY() - dy * u2);
        return new FloatPoint[]{res1, res2};
    }
}
