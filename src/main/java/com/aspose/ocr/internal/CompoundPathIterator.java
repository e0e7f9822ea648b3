/*
 * Walks the sub-shapes of a PathShapeGroup as one path, transforming each of them with the same
 * AffineTransform. When one shape's iterator runs out, it moves to the next shape's iterator.
 * Empty sub-shapes are skipped both in the constructor and in next, so current has segments left
 * until the end is reached.
 */
package com.aspose.ocr.internal;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;

final class CompoundPathIterator implements PathIterator {

    private PathShapeGroup shape;
    private AffineTransform transform;
    private int index;
    private PathIterator current;

    CompoundPathIterator(PathShapeGroup shape, AffineTransform transform) {
        this.shape = shape;
        this.transform = transform;
        // With an empty shapes array, current stays null and isDone reports true at once.
        if (index < this.shape.shapes.length){
            current = this.shape.shapes[index].getPathIterator(this.transform);
            while (current.isDone() && ++index < this.shape.shapes.length) {
                current = this.shape.shapes[index].getPathIterator(this.transform);
            }
        }
    }

    public int getWindingRule() {
        // The winding rule is fixed and does not follow the sub-shapes' own rules.
        return PathIterator.WIND_NON_ZERO;
    }

    public boolean isDone() {
        if (index >= shape.shapes.length) {
            return true;
        }
        if (!current.isDone()) {
            return false;
        }
        if (index + 1 >= shape.shapes.length) {
            return true;
        }
        return false;
    }

    public void next() {
        if (index >= shape.shapes.length){
            return;
        }

        current.next();
        // Moving past one shape's last segment jumps to the next shape that has segments; when
        // none remain, index equals shapes.length.
        while (current.isDone() && ++index < shape.shapes.length) {
            current = shape.shapes[index].getPathIterator(transform);
        }
    }

    public int currentSegment(float[] coords) {
        return current.currentSegment(coords);
    }

    public int currentSegment(double coords[]) {
        return current.currentSegment(coords);
    }
}
