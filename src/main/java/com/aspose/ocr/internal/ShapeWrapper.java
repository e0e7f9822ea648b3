/*
 * Answers every java.awt.Shape query by handing it, with its arguments unchanged, to one shape
 * fixed at construction, and returns that shape's answer as is. Being abstract, it is only used
 * through subclasses, which can override single queries and inherit the rest.
 */
package com.aspose.ocr.internal;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A shape that holds another shape and answers every shape question through it.
 */
public abstract class ShapeWrapper implements Shape {

    /**
     * Final, so a wrapper keeps the same inner shape for its whole life.
     */
    private final Shape shape;

    protected ShapeWrapper(Shape shape) {
        this.shape = shape;
    }

    /** The shape this one wraps. */
    public Shape getShape() {
        return shape;
    }

    /**
     * Bounds come from the inner shape, so they change only when that shape does.
     */
    @Override
    public Rectangle getBounds() {
        return shape.getBounds();
    }

    @Override
    public Rectangle2D getBounds2D() {
        return shape.getBounds2D();
    }

    @Override
    public boolean contains(double x, double y) {
        return shape.contains(x, y);
    }

    @Override
    public boolean contains(Point2D p) {
        return shape.contains(p);
    }

    @Override
    public boolean intersects(double x, double y, double w, double h) {
        return shape.intersects(x, y, w, h);
    }

    @Override
    public boolean intersects(Rectangle2D r) {
        return shape.intersects(r);
    }

    @Override
    public boolean contains(double x, double y, double w, double h) {
        return shape.contains(x, y, w, h);
    }

    @Override
    public boolean contains(Rectangle2D r) {
        return shape.contains(r);
    }

    /**
     * The transform is passed on, so the inner shape applies it; the wrapper adds no transform of
     * its own.
     */
    @Override
    public PathIterator getPathIterator(AffineTransform at) {
        return shape.getPathIterator(at);
    }

    @Override
    public PathIterator getPathIterator(AffineTransform at, double flatness) {
        return shape.getPathIterator(at, flatness);
    }
}
