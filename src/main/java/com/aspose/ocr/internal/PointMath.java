/*
 * Integer 2D helpers for DrawPoint values. Each operation returns a new point or a scalar, and
 * PathNode and ChainCode use them for lengths, cross products and distances.
 */
package com.aspose.ocr.internal;

public class PointMath
{


    static int getX(DrawPoint point)
    {
        return point.getX();
    }

    static int getY(DrawPoint point)
    {
        return point.getY();
    }

    static DrawPoint subtract(DrawPoint op1, DrawPoint op2)
    {
        return new DrawPoint((op1.getX() - op2.getX()), (op1.getY() - op2.getY()));
    }

    static DrawPoint add(DrawPoint op1, DrawPoint op2)
    {
        return new DrawPoint((op1.getX() + op2.getX()), (op1.getY() + op2.getY()));
    }

    /**
     * Uses integer division, which truncates toward zero: (7, -7) / 2 gives (3, -3).
     */
    static DrawPoint divide(DrawPoint op1, int op2)
    {
        return new DrawPoint((op1.getX() / op2), (op1.getY() / op2));
    }

    /**
     * z component of the 2D cross product; it is positive when op2 turns counter-clockwise from
     * op1.
     */
    static int cross(DrawPoint op1, DrawPoint op2)
    {
        return (op1.getX() * op2.getY() - op1.getY() * op2.getX());
    }

    static float lengthSquared(DrawPoint op)
    {
        // The squares are summed as int before being converted to float.
        int opXSquared = op.getX() * op.getX();
        int opYSquared = op.getY() * op.getY();
        return (float)(opXSquared + opYSquared);
    }

    static float length(DrawPoint op)
    {
        float lengthSquared = PointMath.lengthSquared(op.copy());
        return (float) MathUtil.sqrt(lengthSquared);
    }

    /**
     * True only when each segment's end points lie strictly on opposite sides of the other
     * segment's line. Touching, end-point contact and collinear cases return false. For
     * (0,0)-(2,2) against (0,2)-(2,0), all four cross products are -4, so the result is true.
     */
    static boolean segmentsIntersect(DrawPoint a1, DrawPoint a2, DrawPoint b1, DrawPoint b2)
    {
        com.aspose.ocr.internal.DrawPoint diff1, diff2, diff3, diff4, sameDiff;
        diff1 = new DrawPoint();
        diff2 = new DrawPoint();
        diff3 = new DrawPoint();
        diff4 = new DrawPoint();
        sameDiff = new DrawPoint();
        com.aspose.ocr.internal.DrawPoint d1, d2, d3, d4;
        d1 = new DrawPoint();
        d2 = new DrawPoint();
        d3 = new DrawPoint();
        d4 = new DrawPoint();

        d1.setX((a2.getX() - b1.getX()));
        d2.setX((a1.getX() - b1.getX()));
        d3.setX((b2.getX() - a2.getX()));
        d4.setX((b2.getX() - b1.getX()));
        sameDiff.setX((a1.getX() - a2.getX()));

        d1.setY((a2.getY() - b1.getY()));
        d2.setY((a1.getY() - b1.getY()));
        d3.setY((b2.getY() - a2.getY()));
        d4.setY((b2.getY() - b1.getY()));
        sameDiff.setY((a1.getY() - a2.getY()));

        int cross14 = PointMath.cross(d1.copy(), d4.copy());
        int cross42 = PointMath.cross(d4.copy(), d2.copy());
        int cross32 = PointMath.cross(d3.copy(), sameDiff.copy());
        int cross12 = -PointMath.cross(sameDiff.copy(), d1.copy());

        return (cross14 > 0 && cross42 > 0 || cross14 < 0 && cross42 < 0) && (cross32 > 0 && cross12 > 0 || cross32 < 0 && cross12 < 0);
    }

    /**
     * Squared Euclidean distance in int; for example (1, 2) to (4, 6) gives 9 + 16 = 25.
     */
    static int distanceSquared(DrawPoint a, DrawPoint b)
    {
        return (b.getX() - a.getX()) * (b.getX() - a.getX()) + (b.getY() - a.getY()) * (b.getY() - a.getY());
    }

}
