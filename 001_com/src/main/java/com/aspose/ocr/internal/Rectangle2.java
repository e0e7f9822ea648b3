package com.aspose.ocr.internal;

/**
 * Mutable integer rectangle stored as an origin plus a size; width and height are not checked for
 * being negative.
 */
public class Rectangle2 extends CloneableBase {
    private int x;

    private int y;

    private int width;

    private int height;

    public Rectangle2() {
    }

    /**
     * The rectangle is copied before conversion, so the converter never receives this instance.
     */
    public Rectangle3 toBounds() {
        return RectangleConverter.toBounds(this.copy());
    }

    public static Rectangle2 fromBounds(Rectangle3 bounds) {
        return RectangleConverter.toRectangle(bounds.copy());
    }

    public Rectangle2(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Bottom and right are exclusive edges; x=2, width=3 gives right 5. The sums can overflow for
     * extreme values.
     */
    public int getBottom() {
        return getY() + getHeight();
    }

    /**
     * Top is y, so this assumes y grows downward, with top at or above bottom.
     */
    public int getTop() {
        return y;
    }

    public int getLeft() {
        return x;
    }

    public int getRight() {
        return getX() + getWidth();
    }

    public void copyTo(Rectangle2 target) {
        target.x = x;
        target.y = y;
        target.width = width;
        target.height = height;
    }

    public Rectangle2 copy() {
        Rectangle2 target = new Rectangle2();
        copyTo(target);
        return target;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean isEqualTo(Rectangle2 other) {
        return other.x == x && other.y == y && other.width == width && other.height == height;
    }

    /**
     * Compares all four fields; hashCode is not overridden, so equal rectangles can hash
     * differently.
     */
    @Override
    public boolean equals(Object obj) {
        if (PaletteComparer.referenceEquals(null, obj)) {
            return false;
        }
        if (PaletteComparer.referenceEquals(this, obj)) {
            return true;
        }
        if (!(obj instanceof Rectangle2)) {
            return false;
        }
        return isEqualTo((Rectangle2) obj);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object target) {
        copyTo((Rectangle2) target);
    }
}
