package com.aspose.ocr.internal;

/**
 * Mutable integer point; copies are field-by-field, so they never share state with the source.
 */
public class Point2 extends CloneableBase {
    private int x;

    private int y;

    public Point2() {
    }

    public Point2(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public void setX(int value) {
        x = value;
    }

    public int getY() {
        return y;
    }

    public void setY(int value) {
        y = value;
    }

    /**
     * Overwrites the target's fields; target must not be null.
     */
    public void copyTo(Point2 target) {
        target.x = x;
        target.y = y;
    }

    public Point2 copy() {
        Point2 target = new Point2();
        copyTo(target);
        return target;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean isEqualTo(Point2 other) {
        return other.x == x && other.y == y;
    }

    /**
     * Compares coordinates only; hashCode is not overridden, so hash-based collections may treat
     * equal points as distinct.
     */
    @Override
    public boolean equals(Object obj) {
        if (PaletteComparer.referenceEquals(null, obj)) {
            return false;
        }
        if (PaletteComparer.referenceEquals(this, obj)) {
            return true;
        }
        if (!(obj instanceof Point2)) {
            return false;
        }
        return isEqualTo((Point2) obj);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    /**
     * Throws ClassCastException if target is not a Point2.
     */
    @Override
    public void CloneTo(Object target) {
        copyTo((Point2) target);
    }
}
