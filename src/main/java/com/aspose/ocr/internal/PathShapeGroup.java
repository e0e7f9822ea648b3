package com.aspose.ocr.internal;

import java.awt.Shape;

/**
 * Shapes taken as one; CompoundPathIterator walks their outlines in turn.
 */
final class PathShapeGroup {
    /**
     * The array is stored as given, not copied.
     */
    final Shape[] shapes;

    PathShapeGroup(Shape[] shapes) {
        this.shapes = shapes;
    }
}
