/*
 * Holds an immutable-from-outside pair of int coordinates with value equality; copyTo writes both
 * fields into another Point and copy builds a new one from them.
 */
package com.aspose.ms.a.drawing;

import java.text.MessageFormat;

public final class Point {

    private int x;
    private int y;

    public static final Point ORIGIN = new Point();

    public Point()
    {
        this.x = 0;
        this.y = 0;
    }

    public Point(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    public int getX()
    {
        return this.x;
    }

    public int getY()
    {
        return this.y;
    }

    @Override
    public int hashCode()
    {
        // XOR of the two coordinates: (1,2) and (2,1) both hash to 3, and any point with x equal
        // to y hashes to 0.
        return this.x ^ this.y;
    }

    @Override
    public boolean equals(Object obj)
    {
        return (obj instanceof Point) ? equalValues(this, (Point)obj) : false;
    }

    /**
     * Two nulls, or the same object, count as equal; one null alone does not.
     */
    public static boolean equalValues(Point a, Point b)
    {
        if (a == b)
            return true;

        if (a == null || b == null)
            return false;

        return a.x == b.x && a.y == b.y;
    }

    @Override
    public String toString() {
        return MessageFormat.format("X={0}, Y={1}", x, y);
    }

    public void copyTo(Point target)
    {
        target.x = this.x;
        target.y = this.y;
    }

    public Point copy()
    {
        Point clone = new Point();

        this.copyTo(clone);

        return clone;
    }

    @Override
  	public Object clone() {
		return this.copy();
	}
}
