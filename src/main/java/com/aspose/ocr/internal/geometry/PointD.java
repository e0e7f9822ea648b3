/*
 * Immutable pair of double coordinates with value equality.
 */
package com.aspose.ocr.internal.geometry;

import java.awt.Point;
import java.util.Objects;

class PointD {
    private double x;
    private double y;

    PointD(double x, double y) {
        this.x = x;
        this.y = y;
    }

    double getX() {
        return x;
    }

    double getY() {
        return y;
    }

    Point toPoint() {
        // The casts truncate toward zero: (2.9, -1.7) becomes (2, -1).
        return new Point((int) x, (int) y);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PointD pointD = (PointD) o;
        // Double.compare makes NaN equal NaN and tells 0.0 from -0.0, consistent with hashCode.
        return Double.compare(pointD.x, x) == 0 && Double.compare(pointD.y, y) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y);
    }
}
