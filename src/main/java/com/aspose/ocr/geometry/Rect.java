package com.aspose.ocr.geometry;

import com.aspose.ms.system.ReferenceEquality;
import java.awt.Rectangle;
import com.aspose.ocr.util.RectangleConverter;

/**
 * Rect structure representing rectangle spanned by 4 coordinates
 */
public class Rect {

    private int x;

    private int y;

    private int width;

    private int height;

    /**
     * Constructs new Rect object
     */
    public Rect() {
    }

    /**
     * Converts Rect to Rectangle
     *
     * @return converted Rect
     */
    public Rectangle toRectangle() {
        // The converter gets a copy, so nothing it does can change this Rect.
        return RectangleConverter.toRectangle(this.copy());
    }

    /**
     * Copy constructor: the new Rect shares no state with the source, and a null source throws.
     */
    public Rect(Rect rect) {
        this(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    /**
     * Construct new Rect object
     *
     * @param x      x coordinate
     * @param y      y coordinate
     * @param width  width of rectangle
     * @param height height of rectangle
     */
    public Rect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Creates rectangle from bounds
     *
     * @param left   left X of rectangle
     * @param top    top Y of rectangle
     * @param right  right X of rectangle
     * @param bottom bottom Y of rectangle
     * @return new Rect object
     */
    public static Rect fromBounds(int left, int top, int right, int bottom) {
        // Width and height are differences, so right below left or bottom above top gives a
        // negative size; no check is made. Example: bounds 10, 20, 50, 80 give width 40 and height
        // 60.
        return new Rect(left, top, right - left, bottom - top);
    }

    /**
     * Gets x coordinate of rectangle
     *
     * @return x coordinate of rectangle
     */
    public int getX() {
        return x;
    }

    /**
     * Sets x coordinate of rectangle
     *
     * @param value x coordinate of rectangle
     */
    public void setX(int value) {
        this.x = value;
    }

    /**
     * Gets y coordinate of rectangle
     *
     * @return y coordinate of rectangle
     */
    public int getY() {
        return y;
    }

    /**
     * Sets y coordinate of rectangle
     *
     * @param value y coordinate of rectangle
     */
    public void setY(int value) {
        this.y = value;
    }

    /**
     * Gets width of rectangle
     *
     * @return width of rectangle
     */
    public int getWidth() {
        return width;
    }

    /**
     * Sets width of rectangle
     *
     * @param value width of rectangle
     */
    public void setWidth(int value) {
        this.width = value;
    }

    /**
     * Gets height of rectangle
     *
     * @return height of rectangle
     */
    public int getHeight() {
        return height;
    }

    /**
     * Sets height of rectangle
     *
     * @param value height of rectangle
     */
    public void setHeight(int value) {
        this.height = value;
    }

    /**
     * Gets bottom Y of rectangle
     *
     * @return bottom Y of rectangle
     */
    public int getBottom() {
        // Bottom is exclusive: a Rect at y 5 with height 3 has bottom 8, one past its last row,
        // and the sum can overflow for large values.
        return getY() + getHeight();
    }

    /**
     * Gets top Y of rectangle
     *
     * @return top Y of rectangle
     */
    public int getTop() {
        return y;
    }

    /**
     * Gets left X of rectangle
     *
     * @return left X of rectangle
     */
    public int getLeft() {
        return x;
    }

    /**
     * Gets right X of rectangle
     *
     * @return right X of rectangle
     */
    public int getRight() {
        // Right is exclusive in the same way as bottom: x 2 with width 4 gives right 6.
        return getX() + getWidth();
    }

    /**
     * Copies Rect object to provided one
     *
     * @param dest object to copy to
     */
    public void copyTo(Rect dest) {
        // Writes straight into dest's private fields, so dest must not be null and its old values
        // are lost.
        dest.x = x;
        dest.y = y;
        dest.width = width;
        dest.height = height;
    }

    /**
     * Copies Rect object to new one
     *
     * @return new Rect object
     */
    public Rect copy() {
        Rect dest = new Rect();
        copyTo(dest);
        return dest;
    }

    /**
     * Clones Rect object to new one
     *
     * @return new Rect object
     */
    @Override
    public Object clone() {
        // Returns a field-by-field copy, not a shallow clone from Object, so the result is always
        // a distinct Rect.
        return copy();
    }

    /**
     * Return whether the other Rect has the same values as this one.
     *
     * @param other other Rect to compare
     * @return true if equal, false otherwise
     */
    private boolean sameValues(Rect other) {
        return other.x == this.x && other.y == this.y && other.width == this.width && other.height == this.height;
    }

    /**
     * Return whether two Rect object are equal.
     *
     * @param other other Rect to compare
     * @return true if equal, false otherwise
     */
    @Override
    public boolean equals(Object other) {
        // The assertion only fires with assertions enabled; otherwise null falls through to the
        // check below and returns false.
        assert other != null;

        if (ReferenceEquality.referenceEquals(null, other)) {
            return false;
        }

        if (ReferenceEquality.referenceEquals(this, other)) {
            return true;
        }

        // Subclasses of Rect pass this test, so a subclass instance can equal a plain Rect with
        // the same four values.
        if (!(other instanceof Rect)) {
            return false;
        }

        // Equality is over all four fields; hashCode uses the same fields, so equal Rects hash
        // alike in hash-based collections.
        return sameValues((Rect) other);
    }

    /**
     * Returns hash code consistent with equals.
     *
     * @return hash code of this Rect
     */
    @Override
    public int hashCode() {
        int result = x;
        result = 31 * result + y;
        result = 31 * result + width;
        result = 31 * result + height;
        return result;
    }
}
