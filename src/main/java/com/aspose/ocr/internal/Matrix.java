package com.aspose.ocr.internal;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;

/**
 * A 3x2 affine matrix of the drawing classes (elements m11, m12, m21, m22, dx, dy), held as an
 * AffineTransform. Products are AffineTransform products: order 0 prepends an operation
 * (new = operation x matrix), order 1 appends it (new = matrix x operation), as TransformablePaint
 * combines its own transform.
 */
public class Matrix {

    /** The identity matrix; callers read it only. */
    public static final Matrix IDENTITY = new Matrix();

    private final AffineTransform transform;

    public Matrix() {
        this.transform = new AffineTransform();
    }

    public Matrix(float m11, float m12, float m21, float m22, float dx, float dy) {
        // Takes the elements in AffineTransform's own constructor order: m12 is its shearY and m21
        // its shearX.
        this.transform = new AffineTransform(m11, m12, m21, m22, dx, dy);
    }

    /**
     * Maps the rectangle onto the parallelogram given by its upper-left, upper-right and
     * lower-left destination points.
     */
    public Matrix(FloatRect rect, FloatPoint[] plgpts) {
        if (rect == null || plgpts == null) {
            throw new ArgumentNullException("Value cannot be null");
        }
        if (plgpts.length != 3) {
            throw new ArgumentException("Three destination points are needed");
        }
        float w = rect.getWidth();
        float h = rect.getHeight();
        // Example: rect (0, 0, 100, 50) onto (10, 10), (110, 10), (10, 60) gives m11 = 1, m12 = 0,
        // m21 = 0, m22 = 1 and an offset of (10, 10). A zero width or height gives infinite or NaN
        // elements, not an exception.
        double m11 = (plgpts[1].getX() - plgpts[0].getX()) / w;
        double m12 = (plgpts[1].getY() - plgpts[0].getY()) / w;
        double m21 = (plgpts[2].getX() - plgpts[0].getX()) / h;
        double m22 = (plgpts[2].getY() - plgpts[0].getY()) / h;
        AffineTransform t = new AffineTransform(m11, m12, m21, m22, plgpts[0].getX(), plgpts[0].getY());
        // The translation acts on points first, so the rect's corner goes to the origin before
        // scaling and then lands on plgpts[0].
        t.translate(-rect.getX(), -rect.getY());
        this.transform = t;
    }

    private Matrix(AffineTransform transform) {
        this.transform = transform;
    }

    /** A matrix holding a copy of the transform. */
    public static Matrix fromAffineTransform(AffineTransform transform) {
        // A copy, so later changes to the caller's transform do not reach the matrix.
        return new Matrix(new AffineTransform(transform));
    }

    /**
     * Combines m into target in place: order 1 gives target x m (m acts on points first, as a
     * paint's transform under the device transform), any other order m x target.
     */
    public static void multiply(AffineTransform target, AffineTransform m, int order) {
        if (order == 1) {
            target.concatenate(m);
        } else {
            target.preConcatenate(m);
        }
    }

    /** The transform this matrix holds; changes to it change the matrix. */
    public AffineTransform getAffineTransform() {
        return transform;
    }

    /** Same as {@link #getAffineTransform()}. */
    public AffineTransform getNativeTransform() {
        return transform;
    }

    /** A copy of the transform. */
    public AffineTransform toAffineTransform() {
        return new AffineTransform(transform);
    }

    /** The six elements m11, m12, m21, m22, dx, dy. */
    public float[] getElements() {
        // getShearY is m12 and getShearX is m21, the order the constructor takes.
        return new float[]{(float) transform.getScaleX(), (float) transform.getShearY(),
                (float) transform.getShearX(), (float) transform.getScaleY(),
                (float) transform.getTranslateX(), (float) transform.getTranslateY()};
    }

    public float getOffsetX() {
        return (float) transform.getTranslateX();
    }

    public float getOffsetY() {
        return (float) transform.getTranslateY();
    }

    public boolean isIdentity() {
        return transform.isIdentity();
    }

    /** Whether the matrix changes anything. */
    public boolean hasTransform() {
        return !transform.isIdentity();
    }

    public boolean isInvertible() {
        double det = transform.getDeterminant();
        // A zero, NaN or infinite determinant counts as not invertible.
        return det != 0 && !Double.isNaN(det) && !Double.isInfinite(det);
    }

    public void reset() {
        transform.setToIdentity();
    }

    public void invert() {
        try {
            transform.invert();
        } catch (NoninvertibleTransformException e) {
            throw new ArgumentException("Matrix is not invertible");
        }
    }

    public void multiply(Matrix matrix) {
        // Order 0: the argument acts on points after this matrix.
        multiply(matrix, 0);
    }

    public void multiply(Matrix matrix, int order) {
        if (matrix == null) {
            throw new ArgumentNullException("matrix");
        }
        multiply(transform, matrix.transform, order);
    }

    /** Prepends this matrix to the target matrix. */
    public void applyTo(Matrix target) {
        target.multiply(this, 0);
    }

    public void translate(float dx, float dy) {
        translate(dx, dy, 0);
    }

    /**
     * Example on a scale-2 matrix: translate(10, 0, 0) sends (1, 0) to (12, 0), while order 1
     * sends it to (22, 0).
     */
    public void translate(float dx, float dy, int order) {
        multiply(transform, AffineTransform.getTranslateInstance(dx, dy), order);
    }

    public void scale(float sx, float sy) {
        scale(sx, sy, 0);
    }

    public void scale(float sx, float sy, int order) {
        multiply(transform, AffineTransform.getScaleInstance(sx, sy), order);
    }

    public void rotate(float angle) {
        rotate(angle, 0);
    }

    /** Rotates by the angle in degrees. */
    public void rotate(float angle, int order) {
        // A positive angle turns the x axis toward the y axis, which is clockwise when y points
        // down.
        multiply(transform, AffineTransform.getRotateInstance(Math.toRadians(angle)), order);
    }

    public void transformPoints(FloatPoint[] points) {
        for (FloatPoint p : points) {
            double x = p.getX();
            double y = p.getY();
            // Points are changed in place. Each coordinate is worked out in double and rounded to
            // float once.
            p.setX((float) (x * transform.getScaleX() + y * transform.getShearX() + transform.getTranslateX()));
            p.setY((float) (x * transform.getShearY() + y * transform.getScaleY() + transform.getTranslateY()));
        }
    }

    /** Writes this matrix's elements into the target. */
    public void copyTo(Matrix target) {
        // Copies the element values; the two matrices do not share a transform.
        target.transform.setTransform(transform);
    }

    public Matrix cloneMatrix() {
        return new Matrix(new AffineTransform(transform));
    }

    public Matrix deepClone() {
        return cloneMatrix();
    }

    public Matrix copy() {
        return cloneMatrix();
    }

    @Override
    public boolean equals(Object obj) {
        // All six elements must match exactly. The hash follows the elements, so a matrix changed
        // while used as a hash key is lost from its map.
        return obj instanceof Matrix && ((Matrix) obj).transform.equals(transform);
    }

    @Override
    public int hashCode() {
        return transform.hashCode();
    }
}
