/*
 * Holds a mutable integer x/y pixel coordinate with value equality over both fields. copy, clone
 * and Clone each create a new instance and fill it through copyTo, while CloneTo copies into an
 * existing PixelPosition. equals rejects null, accepts the same reference, then compares both
 * coordinates.
 */
package com.aspose.ocr.internal;

public class PixelPosition extends CloneableBase {
    private int x;

    private int y;

    /**
     * Leaves both coordinates at 0. copy relies on this before copyTo overwrites them.
     */
    public PixelPosition() {
    }

    public PixelPosition(int x, int y) {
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

    public void copyTo(PixelPosition target) {
        target.x = x;
        target.y = y;
    }

    public PixelPosition copy() {
        PixelPosition target = new PixelPosition();
        copyTo(target);
        return target;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean isEqualTo(PixelPosition other) {
        return other.x == x && other.y == y;
    }

    @Override
    public boolean equals(Object obj) {
        // The null and same-reference checks run before the type test, so equals(null) is false
        // even though instanceof would also catch it.
        if (PaletteComparer.referenceEquals(null, obj)) {
            return false;
        }
        if (PaletteComparer.referenceEquals(this, obj)) {
            return true;
        }
        if (!(obj instanceof PixelPosition)) {
            return false;
        }
        return isEqualTo((PixelPosition) obj);
    }

    /**
     * Clone and clone both delegate to copy, so either cloning style yields a fresh PixelPosition
     * with no shared state.
     */
    @Override
    public Object Clone() {
        return copy();
    }

    /**
     * Throws ClassCastException if target is not a PixelPosition.
     */
    @Override
    public void CloneTo(Object target) {
        copyTo((PixelPosition) target);
    }
}
