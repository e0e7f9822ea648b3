/*
 * Pen holds the stroke settings used for drawing: a private brush, a width, a dash style and
 * pattern, start, end and dash caps, a line join, a miter limit and a pen transform matrix.
 * Setters check their ranges and, in most cases, call checkModifiable before they change any
 * state. buildStroke is the one place a java.awt Stroke is made. The createStroke variants,
 * createStrokedShape and createOutline only choose its flags. buildStroke scales the dash pattern,
 * picks caps and join, and combines the pen transform with the graphics transform before handing
 * off to StrokeFactories.
 */
package com.aspose.ocr.internal;

import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

public final class Pen implements Copyable, Disposable, Stroke, Cloneable {
    /**
     * Preset patterns are in units of pen width. buildStroke multiplies each entry by
     * getEffectiveWidth, so DASH_PATTERN at width 2 becomes {6, 2}.
     */
    static float[] DOT_PATTERN;
    static float[] DASH_PATTERN;
    static float[] DASH_DOT_PATTERN;
    static float[] DASH_DOT_DOT_PATTERN;

    static {
        Pen.DOT_PATTERN = new float[]{1.0f, 1.0f};
        Pen.DASH_PATTERN = new float[]{3.0f, 1.0f};
        Pen.DASH_DOT_PATTERN = new float[]{3.0f, 1.0f, 1.0f, 1.0f};
        Pen.DASH_DOT_DOT_PATTERN = new float[]{3.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f};
    }

    /**
     * Checked by checkModifiable and setCapsAndJoin before a change is made; when it is false,
     * those setters throw ArgumentException.
     */
    boolean modifiable;
    CustomCap customStartCap;
    CustomCap customEndCap;
    private float[] customDashes;
    private TransformablePaint brush;
    private int dashStyle;
    private int dashCap;
    private int startCap;
    private int endCap;
    private int lineJoin;
    private int alignment;
    private Matrix transformMatrix;
    private float width;
    private float outlineWidth;
    /**
     * Stays null until applyDashStyle or setCustomDashPattern sets it. buildStroke reads it only
     * for style 5.
     */
    private ArrayHolder<float[]> dashPattern;
    private float miterLimit;
    private boolean modified;

    {
        // Runs before every constructor body, so each pen starts modifiable with an empty custom
        // dash array.
        this.customDashes = new float[0];
        this.modifiable = true;
        this.modified = false;
    }

    /**
     * Delegates with a default width of 1.
     */
    public Pen(TransformablePaint brush) {
        this(brush, 1.0f);
    }

    public Pen(NamedArgbColor brushColor) {
        this(brushColor.cloneColor(), 1.0f);
    }

    public Pen(NamedArgbColor brushColor, float penWidth) {
        this(new SolidBrush(brushColor.cloneColor()), penWidth);
    }

    /**
     * A null brush is rejected. The pen stores the result of unwrapBrush rather than the caller's
     * object. dashPattern is left null here because the solid style 0 needs no pattern.
     */
    public Pen(TransformablePaint brush, float penWidth) {
        if (brush == null) {
            throw new ArgumentNullException("Value of 'brush' cannot be null");
        }
        this.brush = unwrapBrush(brush);
        this.width = penWidth;
        this.dashStyle = 0;
        this.startCap = 0;
        this.dashCap = 0;
        this.endCap = 0;
        this.alignment = 0;
        this.lineJoin = 0;
        this.miterLimit = 10.0f;
        this.transformMatrix = new Matrix();
    }

    /**
     * Styles 0 to 4 map to an empty array or a preset. Style 5 keeps the current pattern. Any
     * other value throws, although setDashStyle already limits its input to 0 to 5.
     */
    private void applyDashStyle(int dashStyle) {
        switch (dashStyle) {
            case 0: {
                dashPattern = new ArrayHolder<float[]>(new float[0]);
                break;
            }
            case 1: {
                dashPattern = new ArrayHolder<float[]>(Pen.DASH_PATTERN);
                break;
            }
            case 2: {
                dashPattern = new ArrayHolder<float[]>(Pen.DOT_PATTERN);
                break;
            }
            case 3: {
                dashPattern = new ArrayHolder<float[]>(Pen.DASH_DOT_PATTERN);
                break;
            }
            case 4: {
                dashPattern = new ArrayHolder<float[]>(Pen.DASH_DOT_DOT_PATTERN);
                break;
            }
            case 5: {
                break;
            }
            default: {
                throw new RuntimeException();
            }
        }
        this.dashStyle = dashStyle;
    }

    public int getAlignment() {
        return this.alignment;
    }

    public TransformablePaint getBrush() {
        return (TransformablePaint) this.brush.copy();
    }

    /**
     * SolidBrush is duplicated and BrushProxy is copied. Every other brush goes through its own
     * copy method.
     */
    private static TransformablePaint unwrapBrush(TransformablePaint brush) {
        if (brush instanceof SolidBrush) {
            return ((SolidBrush) brush).duplicate();
        }
        if (brush instanceof BrushProxy) {
            return (TransformablePaint) ((BrushProxy) brush).copy();
        }
        return (TransformablePaint) brush.copy();
    }

    /**
     * Gives the colour of a solid or proxy brush. Any other brush type yields a clone of
     * NamedArgbColor.EMPTY.
     */
    private static NamedArgbColor toBrushSource(TransformablePaint brush) {
        if (brush instanceof SolidBrush) {
            return ((SolidBrush) brush).getBrush();
        }
        if (brush instanceof BrushProxy) {
            return ((BrushProxy) brush).getColor();
        }
        return NamedArgbColor.EMPTY.cloneColor();
    }

    public NamedArgbColor getBrushSource() {
        return toBrushSource(this.brush);
    }

    private CustomCap customStartCapOrNull() {
        return (this.customStartCap != null) ? ((CustomCap) this.customStartCap.copy()) : null;
    }

    private CustomCap customEndCapOrNull() {
        return (this.customEndCap != null) ? ((CustomCap) this.customEndCap.copy()) : null;
    }

    /**
     * Throws when no custom cap is set. getCustomCaps returns null entries in that case instead.
     */
    public CustomCap getCustomEndCap() {
        if (this.customEndCap == null) {
            throw new ArgumentException("customEndCap member is null");
        }
        return this.customEndCapOrNull();
    }

    public CustomCap getCustomStartCap() {
        if (this.customStartCap == null) {
            throw new ArgumentException("customStartCap member is null");
        }
        return this.customStartCapOrNull();
    }

    public CustomCap[] getCustomCaps() {
        return new CustomCap[]{this.customStartCapOrNull(), this.customEndCapOrNull()};
    }

    public int getDashCap() {
        return this.dashCap;
    }

    /**
     * Only 0, 2 and 3 are accepted. The value is checked before modifiability, so a bad value
     * throws InvalidArgumentException even on a locked pen.
     */
    public void setDashCap(int value) {
        if (value != 0 && value != 2 && value != 3) {
            throw new InvalidArgumentException("DashCap value");
        }
        this.checkModifiable();
        this.dashCap = value;
    }

    public float getOutlineWidth() {
        return outlineWidth;
    }

    /**
     * Modifiability is checked first. Null, empty, zero or negative entries are rejected. A valid
     * pattern switches the style to 5.
     */
    public void setCustomDashPattern(float[] value) {
        this.checkModifiable();
        if (value == null || value.length == 0) {
            throw new ArgumentException("Argument 'value' is invalid");
        }
        for (float f : value) {
            if (f <= 0.0f) {
                throw new ArgumentException("Parameter is invalid");
            }
        }
        this.dashStyle = 5;
        this.dashPattern = new ArrayHolder<float[]>(value);
    }

    public int getDashStyle() {
        return dashStyle;
    }

    /**
     * Style 5 with no stored pattern falls back to {1}. buildStroke treats a one-entry pattern as
     * a solid line.
     */
    public void setDashStyle(int value) {
        if (value < 0 || value > 5) {
            throw new InvalidArgumentException("DashStyle value");
        }
        this.checkModifiable();
        this.applyDashStyle(value);

        // a custom style without a pattern falls back to a single-element pattern
        if (value == 5 && (this.dashPattern == null || this.dashPattern.value == null || this.dashPattern.value.length == 0)) {
            this.dashPattern = new ArrayHolder<>(new float[]{1});
        }
    }

    public int getStartCap() {
        return this.startCap;
    }

    /**
     * Only the listed cap codes are accepted. Setting one clears customStartCap, so a later
     * getCustomStartCap throws.
     */
    public void setStartCap(int value) {
        switch (value) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 240:
            case 255: {
                this.checkModifiable();
                this.customStartCap = null;
                this.startCap = value;
                return;
            }
            default: {
                throw new InvalidArgumentException("StartCap value");
            }
        }
    }

    public int getEndCap() {
        return this.endCap;
    }

    /**
     * Same accepted codes as setStartCap. A valid value clears customEndCap.
     */
    public void setEndCap(int value) {
        switch (value) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 240:
            case 255: {
                this.checkModifiable();
                this.customEndCap = null;
                this.endCap = value;
                return;
            }
            default: {
                throw new InvalidArgumentException("EndCap value");
            }
        }
    }

    public int getLineJoin() {
        return lineJoin;
    }

    /**
     * Accepts join codes 0 to 3.
     */
    public void setLineJoin(int value) {
        if (value < 0 || value > 3) {
            throw new InvalidArgumentException("LineJoin");
        }
        this.checkModifiable();
        this.lineJoin = value;
    }

    public float getMiterLimit() {
        return miterLimit;
    }

    public Matrix getTransform() {
        return this.transformMatrix.cloneMatrix();
    }

    /**
     * Modifiability is checked before null and invertibility. The elements are copied into the
     * existing matrix, so clones already returned by getTransform keep their old values.
     */
    public void setTransform(Matrix value) {
        this.checkModifiable();
        if (value == null) {
            throw new ArgumentNullException("Value of 'value' cannot be null");
        }
        if (!value.isInvertible()) {
            throw new ArgumentException("Matrix 'value' must be invertible");
        }
        value.copyTo(this.transformMatrix);
    }

    public float getWidth() {
        return width;
    }

    /**
     * Negative widths count as 0 when preset dash patterns are scaled.
     */
    public float getEffectiveWidth() {
        return (width < 0) ? 0.0f : width;
    }

    public void setWidth(float width) {
        this.checkModifiable();
        this.width = width;
    }

    /**
     * Starts from a shallow clone, then gives the copy its own transform matrix and dash array.
     * The copy is always modifiable, even when the source was not.
     */
    @Override
    public Object copy() {
        Pen pen2 = (Pen) this.cloneInternal();
        if (pen2.transformMatrix != null) {
            pen2.transformMatrix = pen2.transformMatrix.cloneMatrix();
        }
        if (pen2.dashPattern != null && pen2.dashPattern.value != null) {
            pen2.dashPattern.value = pen2.dashPattern.value.clone();
        }
        pen2.modifiable = true;
        return pen2;
    }

    /**
     * Works on a copy, so the source pen keeps its caps. A cap of code 255 or a custom cap is
     * replaced by cap 0.
     */
    public Pen copyWithoutCaps() {
        Pen copy = (Pen) this.copy();
        if (copy.getEndCap() == 255 || copy.customEndCap != null) {
            copy.setEndCap(0);
            copy.customEndCap = null;
        }
        if (copy.getStartCap() == 255 || copy.customStartCap != null) {
            copy.setStartCap(0);
            copy.customStartCap = null;
        }
        return copy;
    }

    @Override
    public void dispose() {
        this.setModifiable(true);
    }

    private void setModifiable(boolean value) {
        if (!modifiable && value) {
            throw new ArgumentException("You may not change this Pen because it does not belong to you.");
        }
        modified = true;
        if (!value) {
            modifiable = true;
        }
    }

    /**
     * Changes the pen transform in place without a modifiability check.
     */
    public void multiplyTransform(Matrix matrix) {
        transformMatrix.multiply(matrix);
    }

    /**
     * Sets start and end caps without the range checks of setStartCap and setEndCap, and without
     * clearing custom caps. Dash cap values other than 2 or 3 become 0.
     */
    public void setCapsAndJoin(int startCap, int endCap, int dashCap) {
        if (!modifiable) {
            throw new ArgumentException("Pen is not modifiable");
        }
        this.startCap = startCap;
        this.endCap = endCap;
        if (dashCap != 2 && dashCap != 3) {
            setDashCap(0);
        } else {
            setDashCap(dashCap);
        }
    }

    private void checkModifiable() {
        if (!this.modifiable) {
            throw new ArgumentException("You may not change this Pen because it does not belong to you.");
        }
    }

    // squared width scaled by the pen and graphics transform determinants
    double computeStrokeArea(AffineTransform graphicsTransform) {
        final AffineTransform mv = transformMatrix.toAffineTransform();
        final double a = mv.getScaleX();
        final double b = mv.getShearY();
        final double c = mv.getShearX();
        final double d = mv.getScaleY();
        final double a2 = graphicsTransform.getScaleX();
        final double b2 = graphicsTransform.getShearY();
        final double c2 = graphicsTransform.getShearX();
        final double d2 = graphicsTransform.getScaleY();
        final double upper = a * d;
        final double lower = b * c;
        final double gtDet = a2 * d2 - b2 * c2;
        final double strokeArea = getWidth() * getWidth() * (upper * gtDet - lower * gtDet);
        return Math.abs(strokeArea);
    }

    /**
     * No graphics transform is used, and widths below 1 are raised to 1.
     */
    Stroke createStroke(AffineTransform graphicsTransform, int renderingHint) {
        return this.buildStroke(null, graphicsTransform, renderingHint, false, false, false, null);
    }

    /**
     * Keeps widths in [0, 1) and passes the Graphics on to StrokeFactories.createStroke.
     */
    Stroke createStrokeWithGraphics(AffineTransform graphicsTransform, int renderingHint, Graphics graphics) {
        return this.buildStroke(null, graphicsTransform, renderingHint, false, false, true, graphics);
    }

    /**
     * clipWidth selects the scaled pen transform from computeScaledTransform. Thin widths are
     * kept.
     */
    Stroke createStrokeTransformed(AffineTransform graphicsTransform, AffineTransform viewTransform, int renderingHint, boolean clipWidth) {
        return this.buildStroke(graphicsTransform, viewTransform, renderingHint, clipWidth, false, true, null);
    }

    /**
     * The flag selects the scaled pen transform, and thin widths are raised to 1.
     */
    Stroke createStrokeNoClip(AffineTransform graphicsTransform, AffineTransform viewTransform, int renderingHint, boolean invertScaledTransform) {
        return this.buildStroke(graphicsTransform, viewTransform, renderingHint, invertScaledTransform, false, false, null);
    }

    // Builds the java stroke from the dash pattern, caps, join and pen transform.
    // allowThinWidth keeps widths in [0, 1) instead of raising them to 1.
    Stroke buildStroke(AffineTransform graphicsTransform, AffineTransform viewTransform, int renderingHint, boolean useScaledTransform, boolean outline, boolean allowThinWidth, Graphics graphics) {
        // A null pattern means a solid line for StrokeFactories.
        float[] pattern = null;
        int dashStartCap = this.getDashCap();

        // Style 0 forces dash cap 0. Styles 1 to 4 scale their preset by getEffectiveWidth.
        switch (this.getDashStyle()) {
            case 0: {
                dashStartCap = 0;
                break;
            }
            case 1: {
                pattern = new float[Pen.DASH_PATTERN.length];
                for (int i = 0; i < pattern.length; ++i) {
                    pattern[i] = Pen.DASH_PATTERN[i] * this.getEffectiveWidth();
                }
                break;
            }
            case 2: {
                pattern = new float[Pen.DOT_PATTERN.length];
                for (int i = 0; i < pattern.length; ++i) {
                    pattern[i] = Pen.DOT_PATTERN[i] * this.getEffectiveWidth();
                }
                break;
            }
            case 3: {
                pattern = new float[Pen.DASH_DOT_PATTERN.length];
                for (int i = 0; i < pattern.length; ++i) {
                    pattern[i] = Pen.DASH_DOT_PATTERN[i] * this.getEffectiveWidth();
                }
                break;
            }
            case 4: {
                pattern = new float[Pen.DASH_DOT_DOT_PATTERN.length];
                for (int i = 0; i < pattern.length; ++i) {
                    pattern[i] = Pen.DASH_DOT_DOT_PATTERN[i] * this.getEffectiveWidth();
                }
                break;
            }
            // A one-entry pattern gives a solid line. Otherwise each entry is multiplied by the
            // width, but never by less than 1. At width 0.5, {2, 1} stays {2, 1}; at width 3, it
            // becomes {6, 3}.
            case 5: {
                if (this.dashPattern != null) {
                    if (this.dashPattern.value.length == 1) {
                        pattern = null;
                    } else {
                        pattern = new float[this.dashPattern.value.length];
                    }
                    float m = ((this.getWidth() < 1.0) ? 1.0f : this.getWidth());
                    if (pattern != null) {
                        int from = 0;
                        int i2 = 0;
                        while (from < this.dashPattern.value.length) {
                            pattern[i2] = this.dashPattern.value[from] * m;
                            ++from;
                            ++i2;
                        }
                    }
                }
                break;
            }
            default: {
                break;
            }
        }

        final int lineJoin = this.getLineJoin();
        AffineTransform penLineScale = this.transformMatrix.toAffineTransform();
        if (useScaledTransform) {
            penLineScale = this.computeScaledTransform(this.transformMatrix).toAffineTransform();
        }
        // Only for widths below 1 under a non-identity graphics transform is that transform folded
        // into the pen scale. The clone keeps the earlier AffineTransform object unchanged.
        if (graphicsTransform != null && !graphicsTransform.isIdentity() && this.getWidth() < 1.0f) {
            penLineScale = (AffineTransform) penLineScale.clone();
            penLineScale.concatenate(graphicsTransform);
        }
        // The outline stroke uses a width of at least 1. For the normal stroke, a width below 1
        // becomes 1 unless allowThinWidth is set and the width is at least 0. Width 0.3 stays 0.3
        // with allowThinWidth and becomes 1 without it; width −1 becomes 1 either way.
        return outline
                ? StrokeFactories.createOutlineStroke((this.getWidth() >= 1.0f) ? this.getWidth() : 1.0f, this.getStartCap(), this.getEndCap(), lineJoin, this.getMiterLimit(), pattern, this.getOutlineWidth(), penLineScale, viewTransform, renderingHint)
                : StrokeFactories.createStroke(!(this.getWidth() >= 1.0f) && (!allowThinWidth || !(this.getWidth() >= 0.0f)) ? 1.0f : this.getWidth(), this.getStartCap(), this.getEndCap(), lineJoin, this.getMiterLimit(), pattern, this.getOutlineWidth(), dashStartCap, penLineScale, viewTransform, renderingHint, graphics);
    }

    // Replaces scale factors between 0 and 1 by 1 / (width * factor); the two factors swap places.
    public Matrix computeScaledTransform(Matrix matrix) {
        final float[] elements = MatrixUtil.getScaleFactors(matrix);
        double scaleX = elements[0];
        double scaleY = elements[1];
        double xScale = Math.abs(scaleX);
        double yScale = Math.abs(scaleY);
        if (xScale < 1.0 && xScale > 0.0) {
            scaleX = 1.0 / (this.getWidth() * scaleX);
        }
        if (yScale < 1.0 && yScale > 0.0) {
            scaleY = 1.0 / (this.getWidth() * scaleY);
        }
        final float[] transform = matrix.getElements();
        return new Matrix((float) scaleY, transform[1], transform[2], (float) scaleX, transform[4], transform[5]);
    }

    /**
     * Implements Stroke using createStroke with no graphics transform and rendering hint 0.
     */
    @Override
    public Shape createStrokedShape(Shape p) {
        return this.createStroke(null, 0).createStrokedShape(p);
    }

    /**
     * Same as createStrokedShape except for outline mode, where the width is clamped to at least 1
     * and the outline width is passed along.
     */
    public Shape createOutline(Shape shape) {
        return this.buildStroke(null, null, 0, false, true, false, null).createStrokedShape(shape);
    }

    /**
     * Pen implements Cloneable, so the checked exception is rethrown as IllegalStateException.
     */
    protected Object cloneInternal() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

}
