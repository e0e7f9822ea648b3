/*
 * Represents a mutable integer rectangle stored as x, y, width and height, with edges derived from
 * those values. Right is x+width and bottom is y+height, so both lie one past the last covered
 * pixel. Conversion to and from DrawRect goes through RectangleConverter on copies, and intersect
 * builds its result with fromLTRB. copy, clone, Clone and CloneTo all go through copyTo, and
 * equality compares all four fields.
 */
package com.aspose.ocr.internal;

import com.aspose.ms.a.drawing.Size;

public class PixelRect extends CloneableBase {
    private int x;

    private int y;

    private int width;

    private int height;

    public PixelRect() {
    }

    /**
     * The converter receives a copy rather than this instance.
     */
    public DrawRect toBounds() {
        return RectangleConverter.toBounds(this.copy());
    }

    public static PixelRect fromBounds(DrawRect bounds) {
        return RectangleConverter.toRectangle(bounds.copy());
    }

    public PixelRect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public PixelRect(PixelPoint location, Size size) {
        this(location.getLocationX(), location.getLocationY(), size.getWidth(), size.getHeight());
    }

    /** A new zero rectangle at the origin. */
    public static PixelRect getEmpty() {
        return new PixelRect();
    }

    /**
     * Width and height are taken as differences: (2,3,10,8) gives x 2, y 3, width 8, height 5. A
     * right edge left of the left edge yields a negative width, which isEmpty treats as empty.
     */
    public static PixelRect fromLTRB(int left, int top, int right, int bottom) {
        return new PixelRect(left, top, right - left, bottom - top);
    }

    /**
     * The common area of both rectangles; an empty rectangle when they do not overlap.
     */
    public static PixelRect intersect(PixelRect a, PixelRect b) {
        // For (0,0,10,10) and (5,5,10,10), left 5, right 10, top 5 and bottom 10 give a 5x5
        // rectangle at (5,5). Rectangles that merely touch give right equal to left, pass the >=
        // test, and produce a zero-width rectangle at the contact line.
        int left = Math.max(a.getLeft(), b.getLeft());
        int right = Math.min(a.getRight(), b.getRight());
        int top = Math.max(a.getTop(), b.getTop());
        int bottom = Math.min(a.getBottom(), b.getBottom());
        if (right >= left && bottom >= top) {
            return fromLTRB(left, top, right, bottom);
        }
        return getEmpty();
    }

    /** Two nulls are equal; a single null never is. */
    public static boolean areEqual(PixelRect a, PixelRect b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.isEqualTo(b);
    }

    /** True when the rectangle covers no pixel. */
    public boolean isEmpty() {
        return width <= 0 || height <= 0;
    }

    public PixelPoint getLocation() {
        return new PixelPoint(x, y);
    }

    /**
     * Moves the rectangle in place and keeps its size.
     */
    public void offset(PixelPoint delta) {
        x += delta.getLocationX();
        y += delta.getLocationY();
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
     * Bottom is y plus height, the larger y value, so top is the smaller y and y grows downward.
     */
    public int getBottom() {
        return getY() + getHeight();
    }

    public int getTop() {
        return y;
    }

    public int getLeft() {
        return x;
    }

    public int getRight() {
        return getX() + getWidth();
    }

    public void copyTo(PixelRect target) {
        target.x = x;
        target.y = y;
        target.width = width;
        target.height = height;
    }

    public PixelRect copy() {
        PixelRect target = new PixelRect();
        copyTo(target);
        return target;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean isEqualTo(PixelRect other) {
        return other.x == x && other.y == y && other.width == width && other.height == height;
    }

    @Override
    public boolean equals(Object obj) {
        if (PaletteComparer.referenceEquals(null, obj)) {
            return false;
        }
        if (PaletteComparer.referenceEquals(this, obj)) {
            return true;
        }
        if (!(obj instanceof PixelRect)) {
            return false;
        }
        return isEqualTo((PixelRect) obj);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object target) {
        // Throws ClassCastException when target is not a PixelRect.
        copyTo((PixelRect) target);
    }
}
