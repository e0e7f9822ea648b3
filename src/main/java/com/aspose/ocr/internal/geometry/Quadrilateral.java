/*
 * Stores four corner points as given, with no check that they are ordered or form a convex shape.
 */
package com.aspose.ocr.internal.geometry;

class Quadrilateral {
    private PointD topLeft;
    private PointD topRight;
    private PointD bottomRight;
    private PointD bottomLeft;

    Quadrilateral(PointD topLeft, PointD topRight, PointD bottomRight, PointD bottomLeft) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
    }
}
