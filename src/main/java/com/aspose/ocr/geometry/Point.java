package com.aspose.ocr.geometry;

import com.aspose.ms.system.ReferenceEquality;

/**
 * Point structure representing integer coordinates
 */
public class Point {

    private int x;

    private int y;

    /**
     * Constructs new Point object
     */
    public Point() {
    }

    /**
     * Construct new Point object
     *
     * @param x x coordinate
     * @param y y coordinate
     */
    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Gets x coordinate of point
     *
     * @return x coordinate of point
     */
    public int getX() {
        return x;
    }

    /**
     * Gets y coordinate of point
     *
     * @return y coordinate of point
     */
    public int getY() {
        return y;
    }

    /**
     * Copies Point object to provided one
     *
     * @param dest object to copy to
     */
    public void copyTo(Point dest) {
        // Point has no setters, so copyTo and the constructors are the only way its coordinates
        // are written.
        dest.x = x;
        dest.y = y;
    }

    /**
     * Copies Point object to new one
     *
     * @return new Point object
     */
    public Point copy() {
        Point dest = new Point();
        copyTo(dest);
        return dest;
    }

    /**
     * Clones Point object to new one
     *
     * @return new Point object
     */
    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Return whether the other point has the same coordinates as this one.
     *
     * @param other other point to compare
     * @return true if equal, false otherwise
     */
    private boolean sameValues(Point other) {
        return other.x == this.x && other.y == this.y;
    }

    /**
     * Return whether two objects are equal.
     *
     * @param other other point to compare
     * @return true if equal, false otherwise
     */
    @Override
    public boolean equals(Object other) {
        // With assertions disabled, null reaches the check below and yields false.
        assert other != null;

        if (ReferenceEquality.referenceEquals(null, other)) {
            return false;
        }

        if (ReferenceEquality.referenceEquals(this, other)) {
            return true;
        }

        // Subclasses also match here, and hashCode uses the same coordinates, so equal Points
        // share a hash.
        if (!(other instanceof Point)) {
            return false;
        }

        // Two points are equal when both x and y match.
        return sameValues((Point) other);
    }

    /**
     * Return a hash code consistent with equals.
     *
     * @return hash code of the coordinates
     */
    @Override
    public int hashCode() {
        return 31 * x + y;
    }
}
