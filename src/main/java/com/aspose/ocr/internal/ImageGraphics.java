/*
 * Implements a Graphics drawing surface over the Java2D Graphics2D of a non-indexed image. It
 * keeps its own world matrix (state), page units and scale, and getDeviceTransform combines them
 * into a device transform. Strokes from drawLine, drawRectangle, drawLines and drawPath go through
 * drawShapeWithPen or drawShapeOutline into drawShapeScaled, which picks strokeShape or
 * strokeShapeAdjusted; fills go through fillShape into paintBrush; images go through
 * drawImageInternal or drawImageRegion into renderImageFull. The clip is kept both as device-space
 * areas in clipState and as the Graphics2D clip, which updateClip rebuilds from the image bounds
 * or the top saved layer, while save and restoreLayer keep a linked stack of Font2 layers. Most
 * drawing steps change the matrix, clip, stroke, transform, pen width or brush transform and put
 * them back in finally blocks.
 */
package com.aspose.ocr.internal;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

class ImageGraphics extends Graphics {
    /**
     * Java2D context taken from the target image in the constructor; every draw, clip and
     * rendering-hint call goes through it via getGraphics2D.
     */
    Graphics2D graphics;
    /**
     * Read by needsStrokeCorrection: any value other than 2 or 4 sends strokes, fills and images
     * down the pixel-corrected paths.
     */
    private int mode = 0;
    /**
     * Cached interpolation code. setInterpolation stores it next to a Java2D hint, and
     * getInterpolation resets it when the hint no longer agrees with it.
     */
    private Integer interpolation = 3;
    /**
     * Last code accepted by setAlphaInterpolation, or -1 after an unknown code.
     */
    private Integer alphaInterpolation = 0;
    private int quality = 4;
    private int textHint;
    ImageEncoderBase image;
    /**
     * World transform. getMatrix hands out copies, setCurrentMatrix copies into this object and
     * applyTransformMatrix multiplies it in place, so the reference itself is only assigned in the
     * constructor.
     */
    Matrix state;
    /**
     * Page unit code, passed with scale into GraphicsUnits.toDeviceTransform; setUnits refuses 0,
     * and drawImageInternal applies no unit factor when it is 1.
     */
    private int units = 1;
    private float scale = 1f;
    /**
     * Clip bookkeeping: its bounds region holds the effective clip in device space, its second
     * region the last clip stored untransformed, together with the matrix, units and scale seen
     * when that clip was recorded.
     */
    private GraphicsState clipState;

    /**
     * Whole-image rectangle; updateClip resets the Graphics2D clip to it when no layer is saved.
     */
    Rectangle bounds;

    private IntPoint origin = new IntPoint(0, 0);
    /**
     * Top of the saved-layer stack; each layer links to the one below through getPrevious, and the
     * field is null when the stack is empty.
     */
    private Font2 layers = null;
    static int maxValue = 999999;

    /**
     * Rejects a null image and indexed pixel formats before taking the context. The matrix must be
     * set before clipState is built, because GraphicsState reads getMatrix, getUnits and getScale
     * from this object, and getMatrix dereferences state.
     */
    public ImageGraphics(ImageEncoderBase image) {
        if (image == null) {
            throw new ArgumentNullException("Value of 'image' cannot be null");
        }
        if (ImageEncoderBase.isIndexed(image.getPixelFormat())) {
            throw new RuntimeException("Cannot create graphic object from indexed image format");
        }

        graphics = (Graphics2D) image.getContext().getContext().getImage().getGraphics();
        this.image = image;

        this.setState(new Matrix());
        this.getGraphics2D().setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
        this.setInterpolation(3);
        this.setTextHint(0);
        bounds = new Rectangle(this.image.getWidth2(), this.image.getHeight2());
        clipState = new GraphicsState(this);
    }

    private Matrix getState() {
        return this.state;
    }

    private void setState(Matrix value) {
        this.state = value;
    }

    /**
     * Divides width by a scale factor of the transform. That factor is the square root of the
     * determinant when the type flags report a general scale or general transform, and the largest
     * singular value of the 2x2 part otherwise. With width 1 the result is the user length that
     * maps to one device unit; a uniform scale of 4 gives 0.25.
     */
    private float toDeviceLength(AffineTransform at, float width) {
        double length;
        if ((at.getType() & (AffineTransform.TYPE_GENERAL_SCALE | AffineTransform.TYPE_GENERAL_TRANSFORM)) != 0) {
            length = Math.sqrt(at.getDeterminant());
        } else {
            double a00 = at.getScaleX();
            double a01 = at.getShearX();
            double a10 = at.getShearY();
            double a11 = at.getScaleY();

            // a, b/2 and c are the entries of the symmetric matrix M^T M for the 2x2 part M; the
            // expression below is the square root of its larger eigenvalue. Example: scale 3 with
            // no shear gives a = c = 9 and b = 0, so length = sqrt((18 + 0) / 2) = 3.
            double a = a00 * a00 + a10 * a10;
            double b = a00 * a01 + a10 * a11;
            b *= 2;
            double c = a01 * a01 + a11 * a11;

            length = Math.sqrt((a + c + Math.sqrt(b * b + (a - c) * (a - c))) / 2);
        }

        return (float) (width / length);
    }

    @Override
    public Graphics2D getGraphics2D() {
        return graphics;
    }

    /**
     * A pen with a custom start or end cap has the shape turned into a GraphicsPath and sent
     * through drawPath, which handles caps per figure. Other shapes go straight to drawShapeScaled
     * with no separate path shape, where a null pen is rejected.
     */
    private void drawShapeWithPen(Pen pen, Shape shape) {
        boolean drawByPoints = false;

        if (pen != null) {
            CustomCap[] caps = pen.getCustomCaps();
            if (caps[0] != null || caps[1] != null) {
                drawByPoints = true;
            }
        }

        if (!drawByPoints) {
            drawShapeScaled(pen, shape, null, false);
        } else {
            PathData path = new PathData(ShapeUtils.toShapePath(shape));
            drawPath(pen, new GraphicsPath(path.getPoints(), path.getTypes()));
        }
    }

    /**
     * The second shape becomes drawShapeScaled's pathShape: that one is stroked, while the first
     * is kept for cap drawing.
     */
    private void drawShapeOutline(Pen pen, Shape shape, Shape alternativeShape) {
        drawShapeScaled(pen, shape, alternativeShape, false);
    }

    /**
     * Acts only for pens with adjustWidth. It builds, on clones so the caller's transforms stay
     * unchanged, the adjustment transform followed by the pen transform and then tensor. The pen
     * is widened to the user length of one device unit, rounded down to a half, if that exceeds
     * its width. Example: a combined scale of 0.25 gives 4, so a pen of width 1 becomes 4; 2.7
     * would round to 2.5 and 2.3 to 2. The width changes in place, so callers restore it.
     */
    private void adjustStrokeWidth(Pen pen, AffineTransform tensor, AffineTransform adjustmentTransform) {
        if (pen.adjustWidth) {
            if (!pen.getTransform().isIdentity()) {
                adjustmentTransform = (AffineTransform) adjustmentTransform.clone();
                adjustmentTransform.preConcatenate(pen.getTransform().getAffineTransform());
            }

            if (!tensor.isIdentity()) {
                adjustmentTransform = (AffineTransform) adjustmentTransform.clone();
                adjustmentTransform.preConcatenate(tensor);
            }

            float width = toDeviceLength(adjustmentTransform, 1f);
            int widthInt = (int) width;
            width = (width - widthInt < 0.5) ? widthInt : widthInt + 0.5f;

            if (width > pen.getWidth()) {
                pen.setWidth(width);
            }
        }
    }

    /**
     * Strokes one shape in device space. Solid pens without custom caps or a pen transform may be
     * drawn as a plain thin outline. Everything else is stroked with a stroke built from the pen,
     * after the brush's transform has been set up. Caps follow from alternativeShape when drawCaps
     * is set, and all changed state is restored in the final block.
     */
    private void strokeShape(Pen pen, Shape shape, Shape alternativeShape, boolean drawCaps) {
        // Snapshot for the finally block: pen width, Graphics2D stroke and transform, a copy of
        // the pen transform and, for texture brushes only, a copy of the brush transform, since
        // adjustStrokeWidth, applyPaintMode and transformTextureShape modify these.
        float oldWidth = pen.getWidth();

        Stroke oldStroke = getGraphics2D().getStroke();
        AffineTransform oldTransform = getGraphics2D().getTransform();
        Matrix oldPenTransform = pen.getTransform().deepClone();
        Matrix oldBrushTransform = pen.getBrush() instanceof TextureBrush ? pen.getBrush().getTransform().deepClone() : null;

        // BrushProxy brushes are first painted through a pixel mask by renderMaskedPath; in the
        // thin-line branch below they then skip normal painting.
        boolean maskedBrush = pen.getBrush() instanceof BrushProxy;
        if (maskedBrush) {
            Shape pathShape = shape != null && drawCaps ? shape : alternativeShape;
            renderMaskedPath(pen, ShapeUtils.toGraphicsPath(pathShape));
        }

        try {
            AffineTransform tensor = getDeviceTransform();

            // The stroked shape is `shape` when caps are drawn and it is present, else
            // alternativeShape; the cap shape is always taken from alternativeShape.
            Shape baseShape = ShapeUtils.copyShape((shape != null && drawCaps) ? shape : alternativeShape);

            Shape capShape = ShapeUtils.copyShape(alternativeShape);

            // pathShape is taken to device space for the thin-line outline, while
            // untransformedShape stays in user space for clipTexturedStroke.
            ShapePath pathShape = (ShapePath) ShapeUtils.toShapePath(baseShape).deepClone();
            Shape untransformedShape = ShapeUtils.copyShape((ShapePath) pathShape.deepClone());

            // A texture brush of width 1 keeps the path untransformed; the thin-line branch then
            // sets the Graphics2D transform to tensor instead, so the path is still mapped by
            // tensor when drawn.
            if (!(pen.getBrush() instanceof TextureBrush && pen.getWidth() == 1)) {
                pathShape.transform(tensor);
            }

            Shape transformedShape = ShapeUtils.copyShape(pathShape);
            boolean thinLineDrawn = false;

            // Thin-line test, only for solid, uncapped pens with an identity transform. A
            // flat-capped copy of the pen strokes a 10-unit horizontal line, the outline is mapped
            // to device space, and its bounds height and width measure the stroke in device units.
            if (pen.getCustomCaps()[0] == null && pen.getCustomCaps()[1] == null && pen.getTransform().isIdentity() && pen.getDashStyle() == 0) {
                Pen penZeroWidth = pen.copy();
                penZeroWidth.setStartCap(0);
                penZeroWidth.setEndCap(0);

                GraphicsPath linePath = new GraphicsPath(new FloatPoint[]{new FloatPoint(0, 0), new FloatPoint(10, 0)}, new byte[]{0, 1});
                Shape outlineShape = penZeroWidth.createStroke(null, 0, null).createStrokedShape(linePath);
                ShapePath boundsPath = (ShapePath) ShapeUtils.toShapePath(outlineShape).deepClone();
                boundsPath.transform(tensor);
                Shape boundsShape = ShapeUtils.copyShape(boundsPath);

                float boundSize = (float) boundsShape.getBounds2D().getHeight();
                float boundSize2 = (float) boundsShape.getBounds2D().getWidth();

                // scaleBound and scaleBound2 are the pen width divided by the world matrix's x and
                // y scale factors.
                float[] scale = MatrixUtils.getScaleFactors(getMatrix());
                float scaleBound = penZeroWidth.getWidth() / scale[0];
                float scaleBound2 = penZeroWidth.getWidth() / scale[1];

                boolean thinLineByStrokeBord = boundSize < 1.5f || boundSize2 < 1.5f;
                boolean thinLineByPixelVisbility = boundSize <= 1 || boundSize2 <= 1;
                boolean thinLineByScale = (scaleBound2 <= 1.0001f || scaleBound <= 1.0001f) &&
                        (GraphicsUnits.compare(scale[0], 1d) == 0 || GraphicsUnits.compare(scale[1], 1d) == 0) &&
                        penZeroWidth.getWidth() <= 1 &&
                        GraphicsUnits.isDeviceUnit(getUnits()) &&
                        GraphicsUnits.compare(getScale(), 1d) == 0;

                // A line counts as thin when its device height lies above the pen width but under
                // 1.5, when that height is at most 1, or when thinLineByScale holds (width at most
                // 1, unit scale on one axis, device units and page scale 1). Example: a height of
                // 0.8 satisfies the second clause whatever the pen width; a height of 1.2 needs a
                // pen narrower than 1.2.
                if ((penZeroWidth.getWidth() < boundSize && boundSize < 1.5f) || (boundSize <= 1) || thinLineByScale) {
                    thinLineDrawn = true;
                    if (!maskedBrush) {
                        Paint paint1 = penZeroWidth.getBrush().getPaint();

                        if (pen.getBrush() instanceof TextureBrush && pen.getWidth() == 1.0f) {
                            getGraphics2D().setTransform(tensor);
                        }

                        // Thin lines are drawn as the transformed path with the context's current
                        // stroke, not one built from the pen, using the paint of the flat-capped
                        // copy's brush.
                        getGraphics2D().setPaint(paint1);
                        getGraphics2D().draw(transformedShape);
                    }
                }
            }

            // Normal stroke: widen the pen if needed and fold the inverse brush transform into the
            // pen. The gradient or texture helpers then set the Graphics2D transform and move the
            // shape into brush space; for any other brush tensor is simply concatenated onto the
            // current transform.
            if (!thinLineDrawn) {
                adjustStrokeWidth(pen, oldTransform, tensor);
                int mode = applyPaintMode(pen);

                Stroke stroke = pen.createStroke(null, 0, this);
                getGraphics2D().setStroke(stroke);
                TransformablePaint brush = pen.getBrush();

                ArrayHolder<Shape> shapeHolder = new ArrayHolder<Shape>(baseShape);
                if (!transformBrushShape(brush, shapeHolder, tensor, mode)) {
                    if (!transformTextureShape(brush, shapeHolder, tensor, mode)) {
                        getGraphics2D().transform(tensor);
                    }
                }
                Shape strokedShape = shapeHolder.value;

                Paint paint = brush.getPaint();
                getGraphics2D().setPaint(paint);

                // clipTexturedStroke may narrow the clip, so the clip is saved here and put back
                // even if drawing throws.
                Shape clip = getGraphics2D().getClip();
                try {
                    clipTexturedStroke(pen, brush, paint, stroke, untransformedShape, tensor);
                    getGraphics2D().draw(strokedShape);
                } finally {
                    getGraphics2D().setClip(clip);
                }
            }

            // Caps are drawn under the transform from before the stroke and with the pen's
            // starting width, from capShape.
            if (drawCaps) {
                getGraphics2D().setTransform(oldTransform);

                if (pen.adjustWidth) {
                    pen.setWidth(oldWidth);
                }

                CustomCap.drawCaps(this, pen, pen.startCap, pen.endCap, capShape);
            }
        } finally {
            getGraphics2D().setTransform(oldTransform);
            getGraphics2D().setStroke(oldStroke);

            if (pen.adjustWidth) {
                pen.setWidth(oldWidth);
            }

            pen.setTransform(oldPenTransform);
            if (oldBrushTransform != null) {
                pen.getBrush().setTransform(oldBrushTransform);
            }
        }
    }

    /**
     * Returns the wrap mode of gradient, path-gradient and texture brushes and 0 for any other
     * brush. For a mode other than 4, the pen transform is multiplied by the inverse of the brush
     * transform, which the transform helpers later install as the Graphics2D transform.
     * strokeShape restores the pen transform afterwards.
     */
    private int applyPaintMode(Pen pen) {
        TransformablePaint brush = pen.getBrush();
        boolean isGradient = brush instanceof GradientBrush;
        boolean isPath = brush instanceof PathGradientBrush;
        boolean isTexture = brush instanceof TextureBrush;

        if (isGradient || isPath || isTexture) {
            int mode = 0;

            if (isGradient) {
                mode = ((GradientBrush) brush).getWrapMode();
            } else if (isPath) {
                mode = ((PathGradientBrush) brush).getWrapMode();
            } else if (isTexture) {
                mode = ((TextureBrush) brush).getWrapMode();
            }

            if (mode != 4) {
                Matrix matrix = brush.getTransform().deepClone();
                matrix.invert();
                pen.multiplyTransform(matrix);
            }

            return mode;
        }

        return 0;
    }

    /**
     * Handles only gradient and path-gradient brushes, returning false for others so strokeShape
     * can try the texture case. Outside mode 4, a GradientBrush's transform is reset and modes 1
     * to 3 shift the brush by its rectangle's origin. The Graphics2D transform then becomes the
     * brush transform with tensor concatenated, and the shape is mapped by the inverse brush
     * transform. In mode 4 the shape is left as is, and the Graphics2D transform is set from the
     * brush transform multiplied with tensor in order 1.
     */
    private boolean transformBrushShape(TransformablePaint brush, ArrayHolder<Shape> shapeHolder, AffineTransform tensor, int mode) {
        boolean isGradient = brush instanceof GradientBrush;
        boolean isPath = brush instanceof PathGradientBrush;
        if (isGradient || isPath) {
            if (mode != 4) {
                if (isGradient) {
                    ((GradientBrush) brush).resetTransform();
                }

                if (mode == 1 || mode == 2 || mode == 3) {
                    FloatRect rect = isGradient ? ((GradientBrush) brush).getRectangle() : ((PathGradientBrush) brush).getRectangle();
                    brush.translateTransform(rect.getX(), rect.getY());
                }

                Matrix matrix = brush.getTransform().deepClone();
                getGraphics2D().setTransform(matrix.getAffineTransform());
                matrix.invert();

                shapeHolder.value = matrix.getAffineTransform().createTransformedShape(shapeHolder.value);
                getGraphics2D().transform(tensor);

            } else {
                if (isGradient) {
                    ((GradientBrush) brush).resetTransform();
                }

                Matrix matrix = brush.getTransform().deepClone();
                matrix.multiply(Matrix.fromAffineTransform(tensor), 1);
                getGraphics2D().setTransform(matrix.getAffineTransform());

                matrix.invert();
            }

            return true;
        }

        return false;
    }

    /**
     * Texture counterpart of transformBrushShape with the same steps, except that the brush
     * transform is not reset first.
     */
    private boolean transformTextureShape(TransformablePaint brush, ArrayHolder<Shape> shapeHolder, AffineTransform tensor, int mode) {
        boolean isTexture = brush instanceof TextureBrush;
        if (isTexture) {
            if (mode != 4) {
                if (mode == 1 || mode == 2 || mode == 3) {
                    FloatRect rect = ((TextureBrush) brush).getRectangle();
                    brush.translateTransform(rect.getX(), rect.getY());
                }

                Matrix matrix = brush.getTransform().deepClone();
                getGraphics2D().setTransform(matrix.getAffineTransform());
                matrix.invert();

                shapeHolder.value = matrix.getAffineTransform().createTransformedShape(shapeHolder.value);
                getGraphics2D().transform(tensor);

            } else {
                Matrix matrix = brush.getTransform().deepClone();
                matrix.multiply(Matrix.fromAffineTransform(tensor), 1);
                getGraphics2D().setTransform(matrix.getAffineTransform());

                matrix.invert();
            }

            return true;
        }

        return false;
    }

    /**
     * Acts only when the paint is a TexturePaint and the pen's brush is a gradient or
     * path-gradient brush in wrap mode 4. The Graphics2D clip is then narrowed to the brush
     * rectangle and to the pen's stroked outline mapped by the inverted brush transform. The
     * caller restores the clip afterwards.
     */
    private void clipTexturedStroke(Pen pen, TransformablePaint brush, Paint paint, Stroke stroke, Shape originalShape, AffineTransform localTransform) {
        boolean wrapModeClamp = false;
        if (pen.getBrush() instanceof GradientBrush && ((GradientBrush) pen.getBrush()).getWrapMode() == 4) {
            wrapModeClamp = true;
        } else if (pen.getBrush() instanceof PathGradientBrush && ((PathGradientBrush) pen.getBrush()).getWrapMode() == 4) {
            wrapModeClamp = true;
        }

        if (paint instanceof TexturePaint) {
            if (wrapModeClamp) {
                GraphicsPath gradientPath = new GraphicsPath();
                // The rectangle is taken from either a GradientBrush or a PathGradientBrush.
                gradientPath.addRectangle(brush instanceof GradientBrush ? ((GradientBrush) brush).getRectangle() : ((PathGradientBrush) brush).getRectangle());

                Matrix m = brush.getTransform();
                m.invert();

                Shape gradientRegion = ShapeUtils.copyShape(gradientPath);
                Shape path = originalShape;
                path = stroke.createStrokedShape(path);
                path = m.getAffineTransform().createTransformedShape(path);

                getGraphics2D().clip(gradientRegion);
                getGraphics2D().clip(path);
            }
        }
    }

    // Paints the pen's brush through a mask built from the path, pixel by pixel.
    private void renderMaskedPath(Pen pen, GraphicsPath shape) {
        float offsetX_zoom = (float) shape.getBounds2D().getMinX();
        float offsetY_zoom = (float) shape.getBounds2D().getMinY();

        int width = image.getWidth2();
        int height = image.getHeight2();

        // Two helper bitmaps the size of the target: the mask receives the path stroked with a
        // black pen, and the content receives a brush fill starting at the rounded top-left corner
        // of the path bounds. Each helper context first has a Font2 built from this context
        // restored onto it.
        Bitmap mask = new Bitmap(width, height);
        Graphics g = Graphics.fromImage(mask);
        new Font2(this, null, false).restore(g);

        g.drawPath(new Pen(NamedArgbColor.getBlack()), shape);

        Bitmap content = new Bitmap(width, height);
        Graphics g2 = Graphics.fromImage(content);
        new Font2(this, null, false).restore(g2);

        g2.fillRectangle(pen.getBrush(), new IntRect(Math.round(offsetX_zoom), Math.round(offsetY_zoom), width + Math.round(offsetX_zoom) + 1, height + Math.round(offsetY_zoom) + 1));

        // Every target pixel whose mask ARGB value is nonzero takes the content pixel, by setPixel
        // when the target is a Bitmap and otherwise by drawing a 1x1 source region. The scan
        // performs width × height tests, e.g. 5000 for a 100x50 image.
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                if (mask.getPixel(x, y).toArgb() != 0) {
                    if (image instanceof Bitmap) {
                        ((Bitmap) image).setPixel(x, y, content.getPixel(x, y));
                    } else {
                        drawImageRegion(content, new FloatRect(x, y, 1, 1), new FloatRect(x, y, 1, 1), g2.getUnits());
                    }
                }
            }
        }
    }

    /**
     * Rejects a null pen and a null target, where the target is pathShape if given and shape
     * otherwise. Around the stroke it applies the resolution scale to the matrix and rebuilds the
     * clip for it, restoring both in the final block. Pens with no scale or shear in their
     * transform, non-proxy brushes and shapes that are not multi-figure GraphicsPaths of more than
     * two points take strokeShape; all others take strokeShapeAdjusted.
     */
    private void drawShapeScaled(Pen pen, Shape shape, Shape pathShape, boolean isPath) {
        if (pen == null) {
            throw new ArgumentNullException("Value of 'pen' cannot be null");
        }

        Shape targetShape = pathShape == null ? shape : pathShape;
        if (targetShape == null) {
            throw new ArgumentNullException("Value of 'shape' cannot be null");
        }

        Region region = getCurrentRegion().deepClone();
        Matrix oldState = applyResolutionScale();
        try {
            // Unit factors from code 2 to the current units at the image's resolutions. The clip
            // is scaled by them and then shifted so that its bounds corner sits, rounded, on the
            // saved region's corner.
            float scaleX = GraphicsUnits.convertUnits(2, getUnits(), getDeviceWidth(), 1.0F);
            float scaleY = GraphicsUnits.convertUnits(2, getUnits(), getDeviceHeight(), 1.0F);

            Matrix matrixClip = new Matrix(scaleX, 0, 0, scaleY, 0, 0);
            Region regionClip = getTransformedClip().deepClone();
            regionClip.transform(matrixClip);

            float deltaX = (float) (-regionClip.getBounds().getX() + region.getBounds2D().getX());
            float deltaY = (float) (-regionClip.getBounds().getY() + region.getBounds2D().getY());

            regionClip.translate(Math.round(deltaX), Math.round(deltaY));
            setClipRegion(regionClip);

            // Only the four scale and shear elements are tested, so a pen transform that only
            // translates still counts as identity.
            boolean identityPenTransform = pen.getTransform().getElements()[0] == 1f && pen.getTransform().getElements()[1] == 0 &&
                    pen.getTransform().getElements()[2] == 0 && pen.getTransform().getElements()[3] == 1f;

            if (identityPenTransform && !(pen.getBrush() instanceof BrushProxy) &&
                    (!(targetShape instanceof GraphicsPath) || !((GraphicsPath) targetShape).hasMultipleFigures() || ((GraphicsPath) targetShape).getPointCount() <= 2)) {
                strokeShape(pen, targetShape, shape, true);
            } else {
                strokeShapeAdjusted(pen, shape, pathShape, isPath);
            }
        } finally {
            // Matrix first, clip second: setClipRegion maps the saved region through the device
            // transform, which must already be the caller's again.
            setCurrentMatrix(oldState);
            setClipRegion(region);
        }
    }

    /**
     * Strokes with the Graphics2D transform reset to identity; tensor is the device transform
     * followed by the caller's Graphics2D transform. Small transformed widths pick a stroke
     * interpolation mode. In pixel-corrected modes a probe decides whether the line is thin enough
     * to be redrawn through strokeShape with a pen at most 1 wide.
     */
    private void strokeShapeAdjusted(Pen pen, Shape shape, Shape pathShape, boolean isPath) {
        Shape targetShape = pathShape == null ? shape : pathShape;

        AffineTransform oldTransform = getGraphics2D().getTransform();
        Stroke oldStroke = getGraphics2D().getStroke();
        float oldWidth = pen.getWidth();

        try {
            getGraphics2D().setTransform(Matrix.IDENTITY.getAffineTransform());

            adjustStrokeWidth(pen, oldTransform, getDeviceTransform());

            AffineTransform tensor = getDeviceTransform();
            if (!oldTransform.isIdentity()) {
                tensor = (AffineTransform) tensor.clone();
                tensor.preConcatenate(oldTransform);
            }

            double tensorWidth = pen.getTransformedWidth(tensor);
            boolean highAntialiasing = getAntialiasing() == 4;
            // The threshold is just under 0.04 under antialiasing code 4 and just over 1
            // otherwise. A transformed width at or below it selects stroke mode 2 or 1, and any
            // larger width selects mode 0. Example: without code 4, a width of 0.8 gives mode 1
            // and a width of 1.5 gives mode 0.
            double commonPowThreshold = highAntialiasing ? 0.03999999538064003 : 1.000000001;
            int strokeInterpolationMode = tensorWidth <= commonPowThreshold ? (highAntialiasing ? 2 : 1) : 0;

            Matrix scalePath = Matrix.fromAffineTransform(tensor);

            AffineTransform scaledTensor = new Matrix().getAffineTransform();

            boolean isThinLine = false;
            boolean forcedStroke = true;
            Shape strokedShape;

            if (needsStrokeCorrection()) {
                boolean narrowStroke = tensorWidth <= 2.25;

                // Strokes the shape under scaledTensor, a fresh Matrix's transform, and only then
                // maps the resulting outline by tensor.
                Shape transformedPath = transformShape(targetShape, scaledTensor);
                Stroke stroke = pen.createOutlineStroke(scaledTensor, null, strokeInterpolationMode, isPath);

                Shape path = stroke.createStrokedShape(transformedPath);
                ShapePath shape2 = (ShapePath) ShapeUtils.toShapePath(path).createTransformed(scalePath.getAffineTransform());
                strokedShape = ShapeUtils.copyShape(shape2);

                // Probe for non-empty outlines: a 1000x1000 rectangle is stroked with a solid copy
                // of the pen and scaled by the absolute scale factors of tensor. w and h are read
                // from fixed entries of its coordinate array and compared with 0.5 for paths or
                // 0.75 otherwise. Both at or under the threshold mark a thin line; only one leaves
                // the default forced stroke.
                if (!shape2.getPathIterator(null).isDone()) {
                    GraphicsPath areaShape = new GraphicsPath();
                    areaShape.addRectangle(new IntRect(1000, 1000, 1000, 1000));
                    Shape labelShape = transformShape(areaShape, scaledTensor);

                    Pen labelPen = (Pen) pen.deepClone();
                    labelPen.setDashStyle(0);
                    Stroke labelStroke = labelPen.createStroke(scaledTensor, null, strokeInterpolationMode, isPath);
                    Shape initialClip = labelStroke.createStrokedShape(labelShape);

                    float[] m = MatrixUtils.getScaleFactors(scalePath);
                    ShapePath boundsRegion = (ShapePath) ShapeUtils.toShapePath(initialClip).createTransformed(new Matrix(Math.abs(m[0]), 0, 0, Math.abs(m[1]), 0, 0).getAffineTransform());

                    float[] coordinates = boundsRegion.getCoordinates();
                    float w = Math.abs(coordinates[4] - coordinates[6]);
                    float h = Math.abs(coordinates[3] - coordinates[1]);

                    float threshold = isPath ? 0.5f : 0.75f;

                    if (w <= threshold && h <= threshold) {
                        isThinLine = true;
                        forcedStroke = false;
                    } else if (w <= threshold || h <= threshold) {
                        isThinLine = false;
                        forcedStroke = true;
                    }
                }
            } else {
                strokedShape = pen.createStroke(scaledTensor, strokeInterpolationMode).createStrokedShape(targetShape);
            }

            // A thin line is redrawn through strokeShape with a copy of the pen that has a fresh
            // transform, width at most 1 and no cap drawing; otherwise paintBrush fills the
            // stroked outline.
            if (isThinLine && !forcedStroke) {
                Pen thinPen = (Pen) pen.deepClone();
                thinPen.setTransform(new Matrix());
                if (thinPen.getWidth() > 1) {
                    thinPen.setWidth(1.0f);
                }
                strokeShape(thinPen, pathShape == null ? targetShape : pathShape, targetShape, false);
            } else {
                paintBrush(pen.getBrush(), strokedShape, isThinLine, forcedStroke);
            }

            if (pen.adjustWidth) {
                pen.setWidth(oldWidth);
            }

            // Caps use the unmodified shape under the identity Graphics2D transform, after the pen
            // width has been put back.
            CustomCap.drawCaps(this, pen, pen.startCap, pen.endCap, ShapeUtils.copyShape(shape));
        } finally {
            getGraphics2D().setTransform(oldTransform);
            getGraphics2D().setStroke(oldStroke);

            if (pen.adjustWidth) {
                pen.setWidth(oldWidth);
            }
        }
    }

    /**
     * Rejects a null brush or shape and moves the shape to device space here. In pixel-corrected
     * modes it is mapped by the device transform followed by the Graphics2D transform, which is
     * then set to identity. Otherwise it is mapped by the device transform alone, and the
     * Graphics2D transform is left as it is. The matrix, clip, Graphics2D transform and brush
     * transform are restored in the final block.
     */
    private void fillShape(TransformablePaint brush, Shape shape) {
        if (brush == null) {
            throw new ArgumentNullException("Value of 'brush' cannot be null");
        }
        if (shape == null) {
            throw new ArgumentNullException("Value of 'shape' cannot be null");
        }

        // The clip is saved in user space, so it can be mapped again through the resolution-scaled
        // device transform below and through the caller's transform when restored.
        Region region = getTransformedClip().deepClone();

        Matrix oldMatrix = brush.getTransform();
        Shape shape2 = ShapeUtils.copyShape(shape);

        Matrix oldState = getMatrix();
        applyResolutionScale();

        AffineTransform oldTransform = null;
        if (needsStrokeCorrection()) {
            oldTransform = getGraphics2D().getTransform();
            AffineTransform tensor = getDeviceTransform();
            if (!oldTransform.isIdentity()) {
                tensor = (AffineTransform) tensor.clone();
                tensor.preConcatenate(oldTransform);
            }
            shape2 = transformShape(shape2, tensor);
        } else {
            AffineTransform tensor = getDeviceTransform();
            if (!tensor.isIdentity()) {
                shape2 = tensor.createTransformedShape(shape2);
            }
        }

        // The clip is re-applied only when the device transform is not identity and the image
        // resolution differs from GraphicsUnits' dpi on either axis; setClipRegion then maps the
        // saved region through the rescaled device transform.
        if (!getDeviceTransform().isIdentity() && (GraphicsUnits.getDpiX() != getDeviceWidth() || GraphicsUnits.getDpiY() != getDeviceHeight())) {
            setClipRegion(region.deepClone());
        }

        if (oldTransform != null) {
            getGraphics2D().setTransform(Matrix.IDENTITY.getAffineTransform());
        }

        try {
            fillWithBrush(brush, shape2);
        } finally {
            if (oldTransform != null) {
                getGraphics2D().setTransform(oldTransform);
            }

            if (oldState != null) {
                setCurrentMatrix(oldState);
            }

            if (region != null) {
                setClipRegion(region);
            }

            if (oldMatrix != null && !oldMatrix.equals(brush.getTransform())) {
                brush.setTransform(oldMatrix);
            }
        }
    }

    /**
     * True for every mode except 2 and 4.
     */
    private boolean needsStrokeCorrection() {
        return getMode() != 4 && getMode() != 2;
    }

    /**
     * Returns a copy of shape, mapped by tensor unless tensor is null or identity.
     */
    public static Shape transformShape(Shape shape, AffineTransform tensor) {
        Shape ret = ShapeUtils.copyShape(shape);

        if (tensor == null || tensor.isIdentity()) {
            return ret;
        }
        return tensor.createTransformedShape(ret);
    }

    private void fillWithBrush(TransformablePaint brush, Shape shape2) {
        paintBrush(brush, shape2, false, true);
    }

    /**
     * Non-solid, non-proxy brushes get the world matrix folded in. A gradient in modes 1 to 3 is
     * shifted by its rectangle's origin, and the brush transform is converted to device units when
     * the result is invertible. Solid brushes paint with their own Paint, while other brushes are
     * set as the Paint themselves. outline draws the shape's edge and fill its interior, so
     * either, both or neither can run.
     */
    private void paintBrush(TransformablePaint brush, Shape shape2, boolean outline, boolean fill) {
        Matrix oldMatrix = null;

        try {
            if (!(brush instanceof SolidBrush) && !(brush instanceof BrushProxy) && !getState().isIdentity()) {
                oldMatrix = brush.getTransform();
                brush.multiplyTransform(getState());
            }

            if (brush instanceof GradientBrush && brush instanceof GradientBrush && ((GradientBrush) brush).getWrapMode() != 4) {
                if (oldMatrix == null) {
                    oldMatrix = brush.getTransform();
                }

                int mode = ((GradientBrush) brush).getWrapMode();
                if (mode == 1 || mode == 2 || mode == 3) {
                    ((GradientBrush) brush).offsetTransform(((GradientBrush) brush).getRectangle().getX(), ((GradientBrush) brush).getRectangle().getY());
                }

            }

            if (!(brush instanceof SolidBrush) && !(brush instanceof BrushProxy)) {
                Matrix m2 = Matrix.fromAffineTransform(GraphicsUnits.toDeviceTransform(brush.getTransform().getAffineTransform(), getUnits(), getScale()));
                if (m2.isInvertible()) {
                    brush.setTransform(m2);
                }
            }

            if (brush instanceof SolidBrush) {
                getGraphics2D().setPaint(brush.getPaint());
            } else {
                getGraphics2D().setPaint(brush);
            }

            if (outline) {
                getGraphics2D().draw(shape2);
            }
            if (fill) {
                getGraphics2D().fill(shape2);
            }
        } finally {
            // Puts back the transform saved before the world-matrix or gradient-offset step.
            if (oldMatrix != null) {
                brush.setTransform(oldMatrix);
            }
        }
    }

    @Override
    public void dispose() {
        getGraphics2D().dispose();
    }

    @Override
    public void drawArc(Pen pen, float x, float y, float width, float height, float startAngle, float sweepAngle) {
        GraphicsPath path = new GraphicsPath();
        path.addArc(x, y, width, height, startAngle, sweepAngle);
        drawPath(pen, path);
    }

    @Override
    public void drawCurve(Pen pen, IntPoint[] points) {
        drawCurve(pen, points, 0.5f);
    }

    @Override
    public void drawCurve(Pen pen, FloatPoint[] points) {
        drawCurve(pen, points, 0.5f);
    }

    /**
     * Tension 0.5 is the default of the overloads without one, and all points form points.length -
     * 1 segments.
     */
    public void drawCurve(Pen pen, FloatPoint[] points, float tension) {
        if (points == null) {
            throw new ArgumentNullException("Value 'points' cannot be null");
        }
        drawCurve(pen, points, 0, points.length - 1, tension);
    }

    public void drawCurve(Pen pen, IntPoint[] points, float tension) {
        if (points == null) {
            throw new ArgumentNullException("Value 'points' cannot be null");
        }
        drawCurve(pen, points, 0, points.length - 1, tension);
    }

    public void drawCurve(Pen pen, IntPoint[] points, int offset, int numberOfSegments, float tension) {
        GraphicsPath path = new GraphicsPath();
        path.addCurve(points, offset, numberOfSegments, tension);
        drawPath(pen, path);
    }

    public void drawCurve(Pen pen, FloatPoint[] points, int offset, int numberOfSegments, float tension) {
        GraphicsPath path = new GraphicsPath();
        path.addCurve(points, offset, numberOfSegments, tension);
        drawPath(pen, path);
    }

    @Override
    public void drawImage(ImageEncoderBase image, IntPoint point) {
        drawImage(image, point.getX(), point.getY());
    }

    public void drawImage(ImageEncoderBase image, int x, int y) {
        drawImage(image, (float) x, (float) y);
    }

    /**
     * Draws at the image's own pixel size with allowBluring true, which keeps the resolution step
     * in drawImageInternal.
     */
    @Override
    public void drawImage(ImageEncoderBase image, float x, float y) {
        if (image == null) {
            throw new ArgumentNullException("Value of 'image' cannot be null");
        }
        drawImageInternal(image, x, y, image.getWidth2(), image.getHeight2(), true);
    }

    /**
     * Maps srcRect, converted from srcUnit to unit 2, onto destRect through a matrix built from
     * three destination corners. It clips to destRect, draws with drawImage and then restores the
     * previous clip.
     */
    public void drawImageRegion(ImageEncoderBase image, FloatRect destRect, FloatRect srcRect, int srcUnit) {
        if (image == null) {
            throw new ArgumentNullException("Value of 'image' cannot be null");
        }

        FloatRect srcPixels = new FloatRect(GraphicsUnits.convertUnits(srcUnit, 2, srcRect.getX()), GraphicsUnits.convertUnits(srcUnit, 2, srcRect.getY()), GraphicsUnits.convertUnits(srcUnit, 2, srcRect.getWidth()), GraphicsUnits.convertUnits(srcUnit, 2, srcRect.getHeight()));

        FloatPoint[] destinationPoints = new FloatPoint[]{
                new FloatPoint(destRect.getLeft(), destRect.getTop()),
                new FloatPoint(destRect.getRight(), destRect.getTop()),
                new FloatPoint(destRect.getLeft(), destRect.getBottom())
        };
        Matrix m = new Matrix(srcPixels, destinationPoints);

        AffineTransform mx = m.getAffineTransform();

        // When convertUnits(1, srcUnit, 1) differs from 1, the matrix is also scaled by
        // GraphicsUnits' dpi over the image resolution rounded to one decimal, e.g. 95.98 dpi
        // rounds to 96.0.
        float destinationDpiCoef = GraphicsUnits.convertUnits(1, srcUnit, 1f);
        float imageDpiCoefX = Math.round(image.getHorizontalResolution() * 10.0F) / 10.0F;
        float imageDpiCoefY = Math.round(image.getVerticalResolution() * 10.0F) / 10.0F;

        float imageScaleX = GraphicsUnits.getDpiX() / imageDpiCoefX;
        float imageScaleY = GraphicsUnits.getDpiY() / imageDpiCoefY;

        if (destinationDpiCoef != 1) {
            mx.scale(imageScaleX, imageScaleY);
        }

        // An infinite clip is replaced by the destination rectangle; a finite one is intersected
        // with it.
        Region oldClip = getTransformedClip();

        Region region = new Region(destRect);
        if (getTransformedClip().isInfinite(this)) {
            setClipRegion(region);
        } else {
            intersectClip(region);
        }

        Matrix matrix = Matrix.fromAffineTransform(mx);
        drawImage(image, matrix);

        setClipRegion(oldClip);
    }

    /**
     * Starts from a translation to (x, y) and per-axis ratios of requested to natural size. An
     * axis at ratio 1 uses the inverse unit factor instead. Unless fastRendering holds, each axis
     * is further scaled by target over source resolution. Example: natural size on a 96 dpi target
     * from a 192 dpi source gives 1 × 96/192 = 0.5 when units are 1.
     */
    private void drawImageInternal(ImageEncoderBase image, float x, float y, float width, float height, boolean allowBluring) {
        if (image == null) {
            throw new ArgumentNullException("Value of 'image' cannot be null");
        }

        Matrix m = new Matrix();
        m.translate(x, y);

        int iw = image.getImageSource().getImage().getWidth(null);
        int ih = image.getImageSource().getImage().getHeight(null);
        double xRatio = (double) width / iw;
        double yRatio = (double) height / ih;
        int x_ratio = GraphicsUnits.compare(xRatio, 1d);
        int y_ratio = GraphicsUnits.compare(yRatio, 1d);

        double dpiRatio = 1;
        if (getUnits() != 1) {
            dpiRatio = getScale() * GraphicsUnits.getUnitFactors()[getUnits()];
        }
        double ratioWidth = 1;
        double ratioHeight = 1;

        if (x_ratio != 0) {
            ratioWidth = xRatio;
        } else {
            ratioWidth = 1 / dpiRatio;
        }
        if (y_ratio != 0) {
            ratioHeight = yRatio;
        } else {
            ratioHeight = 1 / dpiRatio;
        }

        // fastRendering needs allowBluring false and units 1; drawImage(image, x, y) passes true,
        // so it keeps the resolution step.
        boolean fastRendering = !allowBluring && getUnits() == 1;

        if (!fastRendering) {
            if (GraphicsUnits.compare(getDeviceWidth(), image.getHorizontalResolution()) != 0) {
                ratioWidth *= (double) (getDeviceWidth() / image.getHorizontalResolution());
            }
            if (GraphicsUnits.compare(getDeviceHeight(), image.getVerticalResolution()) != 0) {
                ratioHeight *= (double) (getDeviceHeight() / image.getVerticalResolution());
            }
        }

        double[] r = new double[]{Math.abs(ratioWidth), Math.abs(ratioHeight)};
        // Resampling runs only when GraphicsUnits.compare gives -1 on at least one axis, the
        // source is a Bitmap, an absolute ratio is below 1 and interpolation is not code 5. Every
        // other case scales the matrix and draws directly.
        if (x_ratio != -1 && y_ratio != -1 || r.length != 2 || !(image instanceof Bitmap)
                || !(r[0] < 1.0) && !(r[1] < 1.0) || getInterpolation() == 5) {
            m.scale((float) ratioWidth, (float) ratioHeight);
            drawImage(image, m);
            return;
        }

        // downscaled bitmaps are resampled before drawing
        float bitmapWidth = image.getImageSource().getImage().getWidth(null);
        float bitmapHeight = image.getImageSource().getImage().getHeight(null);
        // Axes with a ratio below 1 are baked into a resized Bitmap and their matrix ratio set to
        // 1. Example: a 400x200 bitmap with ratios 0.25 and 1.0 becomes 100x200. The resize is
        // skipped if either computed size truncates to 0.
        int wi = (int) (bitmapWidth * r[0]);
        int hi = (int) (bitmapHeight * r[1]);

        if (wi > 0 && hi > 0) {
            image = new Bitmap(image, r[0] < 1.0 ? wi : (int) bitmapWidth, r[1] < 1.0 ? hi : (int) bitmapHeight);
        }

        if (r[0] < 1.0) ratioWidth = 1.0;
        if (r[1] < 1.0) ratioHeight = 1.0;

        m.scale((float) ratioWidth, (float) ratioHeight);

        // When ratio × dpiRatio falls under 0.02 on either axis, drawing goes through
        // renderImageFull with allowTransform false, which skips the pixel alignment of clip and
        // matrix. Example: a 1000-pixel image drawn 10 wide at dpiRatio 1 gives 0.01.
        boolean direct = !(xRatio * dpiRatio < 0.02) && !(yRatio * dpiRatio < 0.02);
        if (direct) {
            drawImage(image, m);
        } else {
            renderImageFull(image, m, null, true, true, true, false);
        }
    }

    /**
     * Uses renderImageFull with no clip and every flag set to true, through renderImage and
     * renderImageFlags.
     */
    @Override
    public void drawImage(ImageEncoderBase image, Matrix matrix) {
        renderImage(image, matrix, null, true, true);
    }

    void renderImage(ImageEncoderBase image, Matrix matrix, Region clip, boolean doCrop, boolean horizontalAlign) {
        renderImageFlags(image, matrix, clip, doCrop, horizontalAlign, true);
    }

    void renderImageFlags(ImageEncoderBase image, Matrix matrix, Region clip, boolean doCrop, boolean horizontalAlign, boolean doWarpMatrix) {
        renderImageFull(image, matrix, clip, doCrop, horizontalAlign, doWarpMatrix, true);
    }

    /**
     * With no clip given, the image's bounds become the clip, and the caller's matrix is
     * translated in place so those bounds start at the origin. The world matrix in device units is
     * combined into the image matrix's affine transform, by preConcatenate when doWarpMatrix is
     * set and by concatenate otherwise. The clip is mapped by the matrix and intersected into the
     * Graphics2D clip, which is restored at the end.
     */
    void renderImageFull(ImageEncoderBase image, Matrix matrix, Region clip, boolean doCrop, boolean horizontalAlign, boolean doWarpMatrix, boolean allowTransform) {
        if (image == null) {
            throw new ArgumentNullException("Value of 'image' cannot be null");
        }
        if (clip == null) {
            ArrayHolder<Integer> screenHolder = new ArrayHolder<Integer>(0);

            FloatRect boundsMinimal = image.getBounds(screenHolder);

            if (boundsMinimal.getX() != 0 || boundsMinimal.getY() != 0) {
                matrix.translate(-boundsMinimal.getX(), -boundsMinimal.getY());
            }

            clip = new Region(boundsMinimal);
        }

        AffineTransform tensor = GraphicsUnits.toDeviceTransform(getState().getAffineTransform(), getUnits(), getScale());
        if (!tensor.isIdentity()) {
            if (doWarpMatrix) {
                matrix.getAffineTransform().preConcatenate(tensor);
            } else {
                matrix.getAffineTransform().concatenate(tensor);
            }
        }

        clip.transform(matrix);
        // With allowTransform in pixel-corrected modes, the clip is also mapped by matrixFromRect
        // of its own bounds, and the matrix is realigned by adjustImageMatrix inside the try.
        if (needsStrokeCorrection()) {
            if (allowTransform) {
                clip.transform(matrixFromRect(clip.getBounds(this)));
            }
        }
        Shape prevClip = getGraphics2D().getClip();
        clipShape(clip);

        try {
            if (needsStrokeCorrection()) {
                if (allowTransform) {
                    matrix = adjustImageMatrix(image, matrix, doCrop, horizontalAlign);
                }
            }

            if (image instanceof MetafileRecorder) {
                ((MetafileRecorder) image).draw(getGraphics2D(), matrix.getAffineTransform());
            } else {
                // A matrix with a NaN determinant is replaced by a fresh Matrix before drawing.
                if (Double.isNaN(matrix.getAffineTransform().getDeterminant())) {
                    matrix = new Matrix();
                }

                // The pixel-format check is made on the target image. When it fails, the source
                // must be a Bitmap, which is resampled through AffineImageOp with code 3 and drawn
                // at (0, 0).
                if (ImageEncoderBase.supportsDirectDraw(this.image.getPixelFormat())) {
                    getGraphics2D().drawImage(image.getContext().getContext().getImage(), matrix.getAffineTransform(), null);
                } else {
                    BufferedImage imageNew = new AffineImageOp(matrix.getAffineTransform(), 3).filter(((Bitmap) image).getBufferedImage(), null);
                    getGraphics2D().drawImage(imageNew, null, 0, 0);
                }
            }
        } finally {
            getGraphics2D().setClip(prevClip);
        }
    }

    /**
     * Identity matrices pass through unchanged. Otherwise the matrix is translated by minus half
     * the sum of scale and shear per axis (x only with doCrop, y only with horizontalAlign), e.g.
     * -1 for a scale of 2 without shear. The image's top-left, top-right and bottom-left corners
     * are then mapped and moved by +0.5 on both axes, and a new matrix maps the image rectangle
     * onto them.
     */
    private static Matrix adjustImageMatrix(ImageEncoderBase image, Matrix matrix, boolean doCrop, boolean horizontalAlign) {
        if (matrix.isIdentity()) {
            return matrix;
        }

        if (doCrop || horizontalAlign) {
            float xk = doCrop ? -(float) (matrix.getAffineTransform().getScaleX() + matrix.getAffineTransform().getShearX()) / 2 : 0;
            float yk = horizontalAlign ? -(float) (matrix.getAffineTransform().getScaleY() + matrix.getAffineTransform().getShearY()) / 2 : 0;
            matrix.translate(xk, yk, 1);
        }

        FloatPoint[] destP = new FloatPoint[]{
                new FloatPoint(0, 0),
                new FloatPoint(image.getWidth2(), 0),
                new FloatPoint(0, image.getHeight2())
        };

        matrix.transformPoints(destP);

        for (int i = 0; i < destP.length; i++) {
            destP[i].setX(destP[i].getX() + 0.5f);
            destP[i].setY(destP[i].getY() + 0.5f);
        }

        return new Matrix(FloatRect.fromIntRect(new IntRect(0, 0, image.getWidth2(), image.getHeight2())), destP);
    }

    /**
     * The destination points are the rectangle's own top-left, top-right and bottom-left corners;
     * e.g. (10, 20, 30, 40) gives (10, 20), (40, 20) and (10, 60).
     */
    private static Matrix matrixFromRect(FloatRect rect) {
        FloatPoint[] destP = new FloatPoint[]{
                new FloatPoint(rect.getX(), rect.getY()),
                new FloatPoint(rect.getX() + rect.getWidth(), rect.getY()),
                new FloatPoint(rect.getX(), rect.getY() + rect.getHeight())
        };

        return new Matrix(rect.deepClone(), destP);
    }

    /**
     * Math.round returns a long, widened here to double.
     */
    private double roundValue(double v) {
        return Math.round(v);
    }

    /**
     * Zero-length lines are ignored. A null pen or a width of 0 or more goes to drawSegment. Only
     * negative widths take the step-by-step drawing below, after the ends are swapped so that y1 ≤
     * y2.
     */
    @Override
    public void drawLine(Pen pen, float x1, float y1, float x2, float y2) {
        if (x1 == x2 && y1 == y2) { // this is a point, can't operate with it
            return;
        }

        if (pen == null || pen.getWidth() >= 0) {
            drawSegment(pen, x1, y1, x2, y2);
            return;
        }

        // a pen without a non-negative width is drawn as a chain of one-pixel segments
        boolean inverted = false;

        if (y2 < y1) {
            float swap = y2; y2 = y1; y1 = swap;
            swap = x1; x1 = x2; x2 = swap;
            inverted = !inverted;
        }

        float epsilon = 0.0001f;
        float dx = x2 - x1;
        float dy = y2 - y1;
        float adx = Math.abs(dx);
        float ady = Math.abs(dy);
        float delta = Math.signum(dx);
        float sum = Math.signum(dy);

        // Lines whose span on one axis is under 0.0001 are drawn as a one-unit stub at the start,
        // the rounded line itself, and a one-unit stub past the end in the line's direction.
        if (ady > epsilon || adx > epsilon) {
            if (ady < epsilon) // horizontal line
            {
                drawShapeWithPen(pen, new Line2D.Double(Math.round(x1), Math.round(y1), Math.round(x1 + delta), Math.round(y1))); // draw first point
                drawShapeWithPen(pen, new Line2D.Double(Math.round(x1), Math.round(y1), Math.round(x2), Math.round(y2))); // draw line itself
                drawShapeWithPen(pen, new Line2D.Double(Math.round(x2), Math.round(y2), Math.round(x2 + delta), Math.round(y2))); // draw last point
            } else {
                if (adx < epsilon) // vertical line
                {
                    drawShapeWithPen(pen, new Line2D.Double(Math.round(x1), Math.round(y1), Math.round(x1), Math.round(y1 + sum))); // draw first point
                    drawShapeWithPen(pen, new Line2D.Double(Math.round(x1), Math.round(y1), Math.round(x2), Math.round(y2))); // draw line itself
                    drawShapeWithPen(pen, new Line2D.Double(Math.round(x2), Math.round(y2), Math.round(x2), Math.round(y2 + sum))); // draw last point
                } else {
                    if (adx <= ady) // y is main coordinate
                    {
                        // Steep case: netComponent shrinks the per-column step when dy/dx exceeds
                        // 1. Example: from (0,0) to (2,6) the ratio is 3 and netComponent is
                        // 6/(6+2) = 0.75. Columns 0..2 start at y = round(2.25·i), i.e. 0, 2 and
                        // 5, each draws floor(2.25) = 2 unit segments, then a segment to the next
                        // start.
                        double netComponent = ady / (ady + (ady / adx > 1.0F ? ady / adx - 1.0F : 0.0F));
                        for (int i = 0; i <= roundValue(adx); i++) {
                            double y0 = roundValue(y1 + i * netComponent * dy / adx);
                            double x0 = roundValue(x1 + i * delta);

                            int count;
                            for (count = 0; count < Math.floor(ady * netComponent / adx); count++) {
                                drawShapeWithPen(pen, new Line2D.Double(x0, y0 + count * sum, x0, y0 + (count + 1) * sum));
                            }

                            double yEnd = y0 + count * sum;

                            if (i <= roundValue(adx)) {
                                drawShapeWithPen(pen, new Line2D.Double(x0, yEnd, x0, roundValue(y1 + (i + 1) * netComponent * dy / adx)));
                            }
                        }
                    } else { // x is main coordinate
                        // Mirror of the steep case, with x as the stepping axis and horizontal
                        // unit segments.
                        double netComponent = adx / (adx + (adx / ady > 1.0F ? adx / ady - 1.0F : 0.0F));

                        for (int i = 0; i <= roundValue(ady); i++) {
                            double x0 = roundValue(x1 + i * netComponent * dx / ady);
                            double y0 = roundValue(y1 + i * sum);

                            int count;
                            for (count = 0; count < Math.floor(adx * netComponent / ady); count++) {
                                drawShapeWithPen(pen, new Line2D.Double(x0 + count * delta, y0, x0 + (count + 1) * delta, y0));
                            }

                            double xEnd = x0 + count * delta;

                            if (i <= roundValue(ady)) {
                                drawShapeWithPen(pen, new Line2D.Double(xEnd, y0, roundValue(x1 + (i + 1) * netComponent * dx / ady), y0));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Zero-length segments are dropped; others become a Line2D.Float for drawShapeWithPen.
     */
    private void drawSegment(Pen pen, float x1, float y1, float x2, float y2) {
        if (x1 == x2 && y1 == y2) { // this is a point, can't operate with it
            return;
        }
        drawShapeWithPen(pen, new Line2D.Float(x1, y1, x2, y2));
    }

    /**
     * The points become one polyline path stroked through drawShapeWithPen.
     */
    @Override
    public void drawLines(Pen pen, FloatPoint[] points) {
        GraphicsPath path = new GraphicsPath();
        path.addLines(points);
        drawShapeWithPen(pen, path);
    }

    /**
     * p2 and p3 lie on the line through beforePoint and origin, where it meets lines drawn from
     * afterPoint and defaultPoint at angle l1, a quarter turn from that line. The result runs p2 →
     * beforePoint → origin → p3 and is closed when close is set.
     */
    private static GraphicsPath buildCorner(FloatPoint beforePoint, FloatPoint origin, FloatPoint afterPoint, FloatPoint defaultPoint, boolean close) {
        double l1 = GeometryUtils.getAngle(beforePoint, origin) + Math.PI / 2;
        FloatPoint p2 = GeometryUtils.getIntersection(beforePoint, origin, afterPoint, GeometryUtils.pointAtDistance(afterPoint, l1, 10));
        FloatPoint p3 = GeometryUtils.getIntersection(beforePoint, origin, defaultPoint, GeometryUtils.pointAtDistance(defaultPoint, l1, 10));

        GraphicsPath path = new GraphicsPath();
        path.addLine(p2, beforePoint);
        path.addLine(beforePoint, origin);
        path.addLine(origin, p3);

        if (close) {
            path.closeFigure();
        }

        return path;
    }

    /**
     * Open figures whose bounding-box diagonal, from bottom-left to top-right, lies within 0.0175
     * rad of horizontal or vertical are rotated flat and mapped by the world matrix. If the result
     * is under 1.5 wide or high, the figure is replaced by a buildCorner path made from the bounds
     * corners and its first and last points. Example: an open figure 100 wide and 0.5 high has a
     * diagonal angle near 0.005 rad and, with an identity matrix, stays under 1.5 high.
     */
    private boolean straightenPath(ArrayHolder<GraphicsPath> pathHolder) {
        GraphicsPath path = pathHolder.value;
        if (!path.isOpen()) {
            return false;
        }

        FloatPoint minimal = new FloatPoint((float) path.getBounds2D().getMinX(), (float) path.getBounds2D().getMaxY());
        FloatPoint maximal = new FloatPoint((float) path.getBounds2D().getMaxX(), (float) path.getBounds2D().getMinY());
        FloatPoint firstPoint = path.getPathPoints()[0];
        FloatPoint lastPoint = path.getLastPoint();
        // close comes from the 0x80 flag on the last point type.
        boolean close = (path.getPathTypes()[path.getPathTypes().length - 1] & 0x80) != 0;

        GraphicsPath straightPath = (GraphicsPath) path.deepClone();
        double angle = GeometryUtils.getAngle(minimal, maximal);
        final double angleEpsilon = 0.017500000074505806;

        if ((angle <= angleEpsilon && angle >= -angleEpsilon) ||
                (Math.abs(angle - Math.PI / 2) <= angleEpsilon) ||
                (Math.abs(angle + Math.PI / 2) <= angleEpsilon)) {
            Matrix m = new Matrix();
            m.rotate(-(float) Math.toDegrees(angle));

            straightPath.transform(m);
            straightPath.transform(getMatrix());

            FloatRect rect = new FloatRect(
                    (float) straightPath.getBounds2D().getMinX(),
                    (float) straightPath.getBounds2D().getMinY(),
                    (float) straightPath.getBounds2D().getWidth(),
                    (float) straightPath.getBounds2D().getHeight());

            if (rect.getWidth() < 1.5f || rect.getHeight() < 1.5f) {
                pathHolder.value = buildCorner(minimal, maximal, firstPoint, lastPoint, close);
                return true;
            }
        }

        return false;
    }

    /**
     * Only open paths with several figures are split. Each figure goes through straightenPath, and
     * a new path is assembled only when at least one figure changed; otherwise the input path is
     * returned.
     */
    private GraphicsPath processPath(GraphicsPath path) {
        if (path.hasMultipleFigures() && path.isOpen()) {
            GraphicsPath[] subPaths = path.splitFigures(false);

            boolean transformed = false;
            for (int i = 0; i < subPaths.length; i++) {
                ArrayHolder<GraphicsPath> pathHolder = new ArrayHolder<GraphicsPath>(subPaths[i]);
                if (straightenPath(pathHolder)) {
                    transformed = true;
                    subPaths[i] = pathHolder.value;
                }
            }
            if (!transformed) {
                return path;
            }

            GraphicsPath newPath = new GraphicsPath();
            for (GraphicsPath subPath : subPaths) {
                newPath.addPath(subPath, false);
            }
            return newPath;
        }
        return path;
    }

    /**
     * corner is the angle between the incoming and outgoing edges. hypotenuse is the distance from
     * the vertex to where the two edges, offset by half the thickness, meet, taken in direction a1
     * − corner/2; exterier flips the side. Example: a right angle with thickness 4 gives 2 /
     * cos(π/4) ≈ 2.83.
     */
    private static FloatPoint offsetCorner(FloatPoint beforePoint, FloatPoint origin, FloatPoint afterPoint, float thickness, boolean exterier) {
        double a1 = GeometryUtils.getAngle(beforePoint, origin);
        double a2 = GeometryUtils.getAngle(origin, afterPoint);

        if (a1 < 0) {
            a1 += Math.PI * 2;
        }
        if (a2 < 0) {
            a2 += Math.PI * 2;
        }

        double corner = Math.PI - a2 + a1;
        double hypotenuse = ((float) (thickness / 2f)) / Math.cos((Math.PI / 2) - (corner / 2));
        if (exterier) {
            hypotenuse = -hypotenuse;
        }

        double newAngle = a1 - (corner / 2);
        return GeometryUtils.pointAtDistance(origin, newAngle, hypotenuse);
    }

    /**
     * Treats the points as a closed polygon whose edge i runs to point i + 1, or to point 0 for
     * the last. Each pair of edges sharing no vertex is tested, including the wrap-around pair
     * through the p11i and p21i check. A hit counts only when the crossing lies on both segments,
     * and the scan costs O(n²).
     */
    private static boolean hasSelfIntersection(FloatPoint[] points) {
        for (int i = 0; i < points.length; i++) {
            for (int i2 = 0; i2 < points.length; i2++) {
                if (i == i2 || i == i2 + 1 || i == i2 - 1) {
                    continue;
                }
                int p11i = i < points.length - 1 ? i + 1 : 0;
                int p21i = i2 < points.length - 1 ? i2 + 1 : 0;
                if (i != p21i && i2 != p11i) {
                    FloatPoint intersection = GeometryUtils.getIntersection(points[i], points[p11i], points[i2], points[p21i]);
                    if (intersection != null) {
                        if (GeometryUtils.isOnSegment(points[i], points[p11i], intersection) && GeometryUtils.isOnSegment(points[i2], points[p21i], intersection)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the path unchanged for thickness ≤ 1, fewer than 3 points, curves, an open figure or
     * self-intersections. Otherwise each vertex is moved by offsetCorner with exterier true. That
     * outline is kept if its perimeter is shorter than the input's, else the vertices are
     * recomputed with exterier false. Example: for a 10 × 10 square with thickness 2, corners move
     * about 1.41 along their diagonals; one side gives an 8 × 8 square of perimeter 32 against 40,
     * the other 12 × 12.
     */
    private static GraphicsPath roundCorners(GraphicsPath path, float thickness) {
        if (thickness <= 1 || path.getPointCount() < 3 || path.hasCurves() || path.isOpen()) {
            return path;
        }

        FloatPoint[] points = path.getPathPoints();
        byte[] types = path.getPathTypes();

        if (hasSelfIntersection(points)) {
            return path;
        }

        FloatPoint[] newPoints = new FloatPoint[points.length];
        byte[] newTypes = new byte[types.length];

        for (int i = 0; i < newPoints.length; i++) {
            int beforeNum = i > 0 ? i - 1 : newPoints.length - 1;
            int afterNum = i < newPoints.length - 1 ? i + 1 : 0;

            newPoints[i] = offsetCorner(points[beforeNum], points[i], points[afterNum], thickness, true);
            newTypes[i] = types[i];
        }

        float originalLength = GeometryUtils.getPolylineLength(points, 0, points.length) + GeometryUtils.getDistance(points[points.length - 1], points[0]);
        float outwardLength = GeometryUtils.getPolylineLength(newPoints, 0, newPoints.length) + GeometryUtils.getDistance(newPoints[newPoints.length - 1], newPoints[0]);

        GraphicsPath newPath = null;

        if (outwardLength < originalLength) {
            newPath = new GraphicsPath(newPoints, newTypes);
        } else {
            for (int i = 0; i < newPoints.length; i++) {
                int beforeNum = i > 0 ? i - 1 : newPoints.length - 1;
                int afterNum = i < newPoints.length - 1 ? i + 1 : 0;

                newPoints[i] = offsetCorner(points[beforeNum], points[i], points[afterNum], thickness, false);
            }
            newPath = new GraphicsPath(newPoints, newTypes);
        }

        return newPath;
    }

    /**
     * Returns a copy of the matrix from before any change, for the caller to restore. The unit
     * factor from code 2 to the current units at the vertical resolution scales both axes in order
     * 1, but only when it differs from 1 by more than 0.001.
     */
    private Matrix applyResolutionScale() {
        Matrix oldState = getMatrix();

        float scaleY = GraphicsUnits.convertUnits(2, getUnits(), getDeviceHeight(), 1.0F);

        if (Math.abs(scaleY - 1) > 0.001) {
            Matrix m = new Matrix(scaleY, 0, 0, scaleY, 0, 0);
            applyMatrix(m, 1);
        }
        return oldState;
    }

    /**
     * Rejects a null pen or path and restores the world matrix afterwards. Pens under 1.5 wide
     * with antialiasing code 4 or 2 are drawn as a fill: the path is moved by the matrix, the
     * matrix is reset, and the path is widened by a 1-wide pen copy. Otherwise paths under 2
     * points are stroked as given. Longer ones may be straightened (3 or more points) and, for one
     * closed figure with pen alignment 1, offset by roundCorners before stroking.
     */
    @Override
    public void drawPath(Pen pen, GraphicsPath path) {
        if (pen == null) {
            throw new ArgumentNullException("Value of 'pen' cannot be null");
        }

        if (path == null) {
            throw new ArgumentNullException("Value of 'path' cannot be null");
        }

        Matrix oldState = getMatrix();
        try {
            if (pen.getWidth() < 1.5f && (getAntialiasing() == 4 || getAntialiasing() == 2)) {
                resetTransform();
                GraphicsPath resizedPath = (GraphicsPath) path.deepClone();
                resizedPath.transform(oldState);

                GraphicsPath strokePath = (GraphicsPath) resizedPath.deepClone();
                Pen strokePen = (Pen) pen.deepClone();
                strokePen.setWidth(1);
                strokePath.widen(strokePen);

                fillPath(strokePen.getBrush(), strokePath);
            } else {
                if (path.getShapePath().getPointCount() < 2) {
                    drawShapeOutline(pen, path, path);
                } else {
                    if (path.getShapePath().getPointCount() >= 3) {
                        path = processPath(path);
                    }

                    // Figure starts are points of type 0, and closures are points carrying flag
                    // 0x80. Example: types {0, 1, 0x81, 0, 1} give starts {0, 3} and one closure,
                    // so with custom caps the figures of 3 and 2 points are capped separately.
                    byte[] types = path.getPathTypes();
                    int[] startPoints = new int[types.length];
                    int startPointsCount = 0;
                    int closePointsCount = 0;
                    for (int i2 = 0; i2 < types.length; i2++) {
                        if (types[i2] == 0) {
                            startPoints[startPointsCount++] = i2;
                        }
                        if ((types[i2] & 0x80) != 0) {
                            closePointsCount++;
                        }
                    }

                    if (startPointsCount == 1 && closePointsCount == 1 && pen.getAlignment() == 1) {
                        path = roundCorners(path, pen.getWidth());
                    }

                    CustomCap[] customCaps = pen.getCustomCaps();

                    // Without custom caps the whole path is stroked at once; with them each figure
                    // is copied out and passed to drawSubPath.
                    if (customCaps[0] == null && customCaps[1] == null) {
                        drawShapeOutline(pen, path, path);
                    } else {
                        if (startPointsCount == 1) {
                            drawSubPath(pen, path);
                        } else {
                            FloatPoint[] points = path.getPathPoints();
                            for (int i2 = 0; i2 < startPointsCount; i2++) {
                                int len = (i2 == startPointsCount - 1) ? types.length : startPoints[i2 + 1];
                                len -= startPoints[i2];
                                byte[] subTypes = new byte[len];
                                FloatPoint[] subPoints = new FloatPoint[len];
                                for (int i3 = 0; i3 < len; i3++) {
                                    subPoints[i3] = points[startPoints[i2] + i3].deepClone();
                                    subTypes[i3] = types[startPoints[i2] + i3];
                                }
                                drawSubPath(pen, new GraphicsPath(subPoints, subTypes));
                            }
                        }
                    }
                }
            }
        } finally {
            // restore matrix modification
            setCurrentMatrix(oldState);
        }
    }

    /**
     * Caps are applied only to paths with at least 2 points, and only when the pen width is
     * positive or the cap has a fill path. applyCap returns a pair of paths: the start cap works
     * on the clone, the end cap on the second path of the current pair, and its returned pair
     * replaces the previous one. Through drawShapeOutline the second path is stroked and the first
     * is used for cap drawing.
     */
    private void drawSubPath(Pen pen, GraphicsPath path) {
        if (path == null) {
            throw new ArgumentNullException("Value of 'path' cannot be null");
        }

        ShapePath shapePath = path.getShapePath();
        boolean hasPoints = !shapePath.isEmpty() && shapePath.getPointCount() >= 2;
        CustomCap[] customCaps = hasPoints ? pen.getCustomCaps() : new CustomCap[]{null, null};

        GraphicsPath path2 = (GraphicsPath) path.deepClone();
        GraphicsPath[] subPathes = new GraphicsPath[]{path2, path2};
        if (customCaps[0] != null && (pen.getWidth() > 0 || customCaps[0].getFillPath() != null)) {
            subPathes = CustomCap.applyCap(subPathes[0], pen.getCapWidth(), customCaps[0], true);
        }
        if (customCaps[1] != null && (pen.getWidth() > 0 || customCaps[1].getFillPath() != null)) {
            subPathes = CustomCap.applyCap(subPathes[1], pen.getCapWidth(), customCaps[1], false);
        }

        GraphicsPath path5 = subPathes[0];
        GraphicsPath path6 = subPathes[1];

        drawShapeOutline(pen, path5, path6);
    }

    /**
     * Normalizes the shape path once per point, then strokes with isPath true, which lowers
     * strokeShapeAdjusted's thin-line threshold from 0.75 to 0.5.
     */
    @Override
    public void drawPathScaled(Pen pen, GraphicsPath path) {
        if (path == null) {
            throw new ArgumentNullException("Value of 'path' cannot be null");
        }

        for (int i = 0; i < path.getPointCount(); i++) {
            ShapePath shapePath = path.getShapePath();
            shapePath.normalize();
        }

        drawShapeScaled(pen, path, null, true);
    }

    @Override
    public void drawRectangle(Pen pen, IntRect rect) {
        drawRectangle(pen, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    /**
     * Rectangles with zero or negative width or height draw nothing.
     */
    public void drawRectangleF(Pen pen, float x, float y, float width, float height) {
        if (width > 0 && height > 0) {
            drawShapeWithPen(pen, new Rectangle2D.Float(x, y, width, height));
        }
    }

    public void drawRectangle(Pen pen, int x, int y, int width, int height) {
        drawRectangleF(pen, (float) x, (float) y, (float) width, (float) height);
    }

    /**
     * Layers form a singly linked stack through setPrevious and getPrevious, with the layers field
     * as its top.
     */
    private void pushLayer(Font2 layer) {
        layer.setPrevious(this.layers);
        this.layers = layer;
    }

    private Font2 popLayer() {
        Font2 layer = this.layers;
        this.layers = this.layers.getPrevious();

        return layer;
    }

    /**
     * Walks from the top down and expects at least one layer on the stack.
     */
    private boolean containsLayer(Font2 layer) {
        Font2 node = this.layers;
        do {
            if (node == layer) {
                return true;
            }
            node = node.getPrevious();
        }
        while (node != null);

        return false;
    }

    private Font2 pushNewLayer(Matrix m, boolean setClip) {
        Font2 layer = new Font2(this, m, setClip);
        pushLayer(layer);
        return layer;
    }

    /**
     * Pushes a layer built with Matrix.IDENTITY and setClip false, and returns it as the token for
     * restoreLayer.
     */
    @Override
    public Font2 save() {
        return pushNewLayer(Matrix.IDENTITY, false);
    }

    /**
     * Layers not on the stack are ignored. A known layer is popped together with every layer saved
     * after it, and its restore is then applied to this context.
     */
    @Override
    public void restoreLayer(Font2 layer) {
        if (containsLayer(layer)) {
            Font2 current = popLayer();

            while (current != layer) {
                current = popLayer();
            }

            layer.restore(this);
        }
    }

    @Override
    public void fillEllipse(TransformablePaint brush, float x, float y, float width, float height) {
        fillShape(brush, new Ellipse2D.Float(x, y, width, height));
    }

    @Override
    public void fillPath(TransformablePaint brush, GraphicsPath path) {
        fillShape(brush, path);
    }

    @Override
    public void fillPolygon(TransformablePaint brush, FloatPoint[] points) {
        fillPolygon(brush, points, 0);
    }

    public void fillPolygon(TransformablePaint brush, FloatPoint[] points, int fillMode) {
        GraphicsPath path = new GraphicsPath(fillMode);
        path.addPolygon(points);
        fillPath(brush, path);
    }

    @Override
    public void fillRectangle(TransformablePaint brush, IntRect rect) {
        fillRectangle(brush, rect.getLeft(), rect.getTop(), rect.getWidth(), rect.getHeight());
    }

    @Override
    public void fillRectangle(TransformablePaint brush, int x, int y, int width, int height) {
        fillRectangleF(brush, x, y, width, height);
    }

    /**
     * Texture brushes in wrap mode 4 also get their texture transform saved and restored around
     * the fill, on top of the brush-transform restore inside fillShape.
     */
    @Override
    public void fillRectangleF(TransformablePaint brush, float x, float y, float width, float height) {
        if (brush instanceof TextureBrush && ((TextureBrush) brush).getWrapMode() == 4) {
            Matrix oldMatrix = ((TextureBrush) brush).getTextureTransform();

            try {
                fillShape(brush, new Rectangle2D.Float(x, y, width, height));
            } finally {
                ((TextureBrush) brush).setTextureTransform(oldMatrix);
            }
        } else {
            fillShape(brush, new Rectangle2D.Float(x, y, width, height));
        }
    }

    /**
     * Maps the area to device space on a clone, so the caller's area keeps its coordinates, and
     * intersects it into the clip bounds. The Graphics2D clip is then rebuilt as the base from
     * updateClip, narrowed by those bounds.
     */
    private void intersectArea(Area area) {

        AffineTransform tensor = getDeviceTransform();
        if (!tensor.isIdentity()) {
            area = (Area) area.clone();
            area.transform(tensor);
        }
        clipState.getBounds().getArea().intersect(area);
        updateClip();
        getGraphics2D().clip(clipState.getBounds());
    }

    public void intersectClip(Region region) {
        if (region == null) {
            throw new ArgumentNullException("region");
        }
        intersectArea(region.getArea());
    }

    /**
     * Rejects null and non-invertible matrices before multiplying into the world matrix.
     */
    public void applyMatrix(Matrix matrix, int mode) {
        if (matrix == null) {
            throw new ArgumentNullException("Value of 'matrix' cannot be null");
        }

        if (!matrix.isInvertible()) {
            throw new ArgumentException("Value of 'matrix' is invalid");
        }

        applyTransformMatrix(matrix.getAffineTransform(), mode);
    }

    @Override
    public void resetTransform() {
        getState().reset();
    }

    /**
     * The angle is in degrees, converted to radians and applied with order 0.
     */
    @Override
    public void rotate(float angle) {
        rotateBy(angle, 0);
    }

    public void rotateBy(float angle, int mode) {
        applyTransformMatrix(AffineTransform.getRotateInstance(Math.toRadians(angle)), mode);
    }

    /**
     * Returns a copy of the clip bounds as stored, in device space; getTransformedClip gives the
     * user-space form.
     */
    @Override
    public Region getClip() {
        return clipState.getBounds().deepClone();
    }

    /**
     * Replaces the clip bounds with the region's area as given, without mapping through the device
     * transform, and records a copy as the stored clip.
     */
    @Override
    public void setClip(Region value) {
        clipState.getBounds().getArea().reset();
        clipState.getBounds().getArea().add(value.getArea());
        setClipFromRegion(clipState.getBounds().deepClone());
    }

    private AffineTransform passTransform(AffineTransform transform) {
        return transform;
    }

    /**
     * Combines area into the device-space clip bounds: 0 replaces, 1 intersects, 2 unites, 3 takes
     * the symmetric difference, 4 removes area from the clip, and 5 keeps area minus the old clip;
     * other codes throw. Example for 5: a clip of [0,10]×[0,10] with area [5,15]×[0,10] leaves
     * [10,15]×[0,10]. area is transformed in place, which is why setClipRegion passes a copy.
     */
    private void applyClipArea(Area area, int mode, boolean setClip) {
        AffineTransform tensor = getDeviceTransform();
        // With setClip, the untransformed area is stored as the clip, and the current matrix,
        // units and scale are recorded for getCurrentRegion's unit check.
        if (setClip) {
            storeClipArea(area);
            clipState.configure(getMatrix(), getUnits(), getScale());
        }

        if (!tensor.isIdentity()) {
            area.transform(passTransform(tensor));
        }

        if (mode == 0) {
            clipState.getBounds().getArea().reset();
            clipState.getBounds().getArea().add(area);
        } else {
            Area currentArea = clipState.getBounds().getArea();
            switch (mode) {
                case 1:
                    currentArea.intersect(area);
                    break;
                case 2:
                    currentArea.add(area);
                    break;
                case 3:
                    currentArea.exclusiveOr(area);
                    break;
                case 4:
                    currentArea.subtract(area);
                    break;
                case 5: {
                    Area clip2 = new Area();
                    clip2.add(currentArea);
                    currentArea.reset();
                    currentArea.add(area);
                    currentArea.subtract(clip2);
                    break;
                }
                default:
                    throw new ArgumentException();
            }
        }

        // When no layer is saved, updateClip first resets the Graphics2D clip to the image bounds,
        // discarding earlier narrowing, and the clip bounds then narrow it.
        updateClip();
        getGraphics2D().clip(clipState.getBounds());
    }

    /**
     * Narrows only the Graphics2D clip and leaves clipState alone, so with no layer saved the next
     * updateClip drops this narrowing.
     */
    @Override
    public void clipShape(Shape shape) {
        getGraphics2D().clip(shape);
    }

    private void updateClip() {
        if (layers == null) {
            getGraphics2D().setClip(bounds);
        } else {
            layers.applyClip(this);
        }
    }

    @Override
    public void translate(float dx, float dy) {
        translateBy(dx, dy, 0);
    }

    public void translateBy(float dx, float dy, int mode) {
        applyTransformMatrix(AffineTransform.getTranslateInstance(dx, dy), mode);
    }

    private void setClipFromRegion(Region clip) {
        storeClipArea((Area) clip.getArea().clone());
    }

    private void storeClipArea(Area area) {
        clipState.getClip2().getArea().reset();
        clipState.getClip2().getArea().add(area);
    }

    /**
     * Replaces the clip with a user-space region mapped through the current device transform,
     * without recording it as the stored clip.
     */
    private void setClipRegion(Region clip) {
        applyClipArea((Area) clip.getArea().clone(), 0, false);
    }

    /**
     * Copies the device-space clip bounds and maps them back with the inverse device transform.
     * When the units recorded with the clip differ from the current units, an extra dpi factor is
     * applied: GraphicsUnits' dpi over the image resolution for non-device units, and the inverse
     * for device units. Example: the factor is 0.5 if getDpiX returned 96 and the image reported
     * 192.
     */
    private Region getCurrentRegion() {
        Region region = clipState.getBounds().deepClone();
        AffineTransform tensor = getDeviceTransform();

        if (!tensor.isIdentity()) {
            Matrix matrix = Matrix.fromAffineTransform(tensor);
            matrix.invert();

            if ((clipState.getMode() != getUnits() && !GraphicsUnits.isDeviceUnit(getUnits()))) {
                matrix.scale(GraphicsUnits.getDpiX() / getDeviceWidth(), GraphicsUnits.getDpiY() / getDeviceHeight());
            } else if (clipState.getMode() != getUnits() && GraphicsUnits.isDeviceUnit(getUnits())) {
                matrix.scale(getDeviceWidth() / GraphicsUnits.getDpiX(), getDeviceHeight() / GraphicsUnits.getDpiY());
            }

            region.getArea().transform(matrix.getAffineTransform());
        }

        return region;
    }

    /**
     * An infinite clip is returned as a copy of Region.INFINITE, without any mapping.
     */
    public Region getTransformedClip() {
        if (clipState.getBounds().isInfinite(this)) {
            return Region.INFINITE.deepClone();
        }
        return getCurrentRegion();
    }

    /**
     * Code 0 means SrcOver and 1 means Src; any composite other than SrcOver is reported as 1.
     */
    @Override
    public int getCompositeMode() {
        return getGraphics2D().getComposite() == AlphaComposite.SrcOver ? 0 : 1;
    }

    @Override
    public void setCompositeMode(int compositeMode) {
        getGraphics2D().setComposite(compositeMode == 0 ? AlphaComposite.SrcOver : AlphaComposite.Src);
    }

    @Override
    public int getAlphaInterpolation() {
        return this.alphaInterpolation;
    }

    /**
     * Codes 0, 3 and 4 map to the default hint, 1 to speed and 2 to quality; other codes leave the
     * hint untouched and store -1.
     */
    @Override
    public void setAlphaInterpolation(int alphaInterpolationMode) {
        RenderingHints hints = getGraphics2D().getRenderingHints();
        switch (alphaInterpolationMode) {
            case 0:
            case 3:
            case 4:
                // use JVM's default algorithm
                hints.put(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_DEFAULT);
                this.alphaInterpolation = alphaInterpolationMode;
                break;
            case 1:
                hints.put(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
                this.alphaInterpolation = alphaInterpolationMode;
                break;
            case 2:
                hints.put(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
                this.alphaInterpolation = alphaInterpolationMode;
                break;
            default:
                this.alphaInterpolation = -1;
                break;
        }
        getGraphics2D().setRenderingHints(hints);
    }

    /**
     * Falls back to GraphicsUnits' default dpi when image is null.
     */
    @Override
    public float getDeviceWidth() {
        if (image != null) {
            return image.getHorizontalResolution();
        }

        return GraphicsUnits.getDefaultDpi();
    }

    @Override
    public float getDeviceHeight() {
        if (image != null) {
            return image.getVerticalResolution();
        }

        return GraphicsUnits.getDefaultDpi();
    }

    /**
     * Reconciles the cached code with the Java2D hint. Bilinear keeps 3, 6 or 2 and otherwise
     * becomes 3; bicubic keeps 4, 7 or 1 and otherwise becomes 4; nearest neighbour gives 5; any
     * other or missing hint gives 0.
     */
    @Override
    public int getInterpolation() {
        RenderingHints hints = getGraphics2D().getRenderingHints();
        if (hints.containsKey(RenderingHints.KEY_INTERPOLATION)) {
            Object hintValue = hints.get(RenderingHints.KEY_INTERPOLATION);
            if (hintValue == RenderingHints.VALUE_INTERPOLATION_BILINEAR) {
                if (interpolation == 3 || interpolation == 6 || interpolation == 2) {
                    return interpolation;
                }
                interpolation = 3;
            } else if (hintValue == RenderingHints.VALUE_INTERPOLATION_BICUBIC) {
                if (interpolation == 4 || interpolation == 7 || interpolation == 1) {
                    return interpolation;
                }
                interpolation = 4;
            } else if (hintValue == RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR) {
                interpolation = 5;
            } else {
                // default
                interpolation = 0;
            }
        } else {
            // default
            interpolation = 0;
        }
        return interpolation;
    }

    /**
     * Codes 0, 1, 3 and 6 select bilinear, storing 3 for 0 and 1. Codes 2, 4 and 7 select bicubic,
     * storing 7 for 2, and 5 selects nearest neighbour; -1 and unknown codes throw. Example:
     * setInterpolation(2) stores 7, which getInterpolation then returns while the hint stays
     * bicubic.
     */
    @Override
    public void setInterpolation(int interpolationMode) {
        RenderingHints hints = getGraphics2D().getRenderingHints();
        switch (interpolationMode) {
            case -1:
                throw new ArgumentException();
            case 0:
            case 1:
            case 3:
            case 6:
                interpolation = interpolationMode != 1 && interpolationMode != 0 ? interpolationMode : 3;
                hints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                break;

            case 2:
            case 4:
            case 7:
                interpolation = interpolationMode == 2 ? 7 : interpolationMode;
                hints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
                break;

            case 5:
                interpolation = interpolationMode;
                hints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
                break;

            default:
                throw new ArgumentException();
        }
        getGraphics2D().setRenderingHints(hints);
    }

    @Override
    public float getScale() {
        return this.scale;
    }

    @Override
    public void setScale(float value) {
        this.scale = value;
    }

    @Override
    public int getUnits() {
        return this.units;
    }

    @Override
    public void setUnits(int value) {
        if (value == 0) {
            throw new ArgumentException("Bad argument", "value");
        }
        this.units = value;
    }

    /**
     * Built from a copy of the world matrix with the current units and scale, so callers can
     * change the result without touching state.
     */
    AffineTransform getDeviceTransform() {
        return GraphicsUnits.toDeviceTransform(getMatrix().getAffineTransform(), getUnits(), getScale());
    }

    @Override
    public int getMode() {
        return this.mode;
    }

    @Override
    public void setMode(int value) {
        this.mode = value;
    }

    @Override
    public IntPoint getOrigin() {
        return this.origin;
    }

    @Override
    public void setOrigin(IntPoint value) {
        if (value == null) {
            throw new ArgumentNullException("Argument cannot be null");
        }
        this.origin = value;
    }

    /**
     * Antialiasing on gives 2 with quality rendering, 1 with speed rendering and 4 otherwise; the
     * default antialias hint gives 0, and off or missing gives 3.
     */
    @Override
    public int getAntialiasing() {
        RenderingHints hints = getGraphics2D().getRenderingHints();
        if (hints.containsKey(RenderingHints.KEY_ANTIALIASING)) {
            Object hintValue = hints.get(RenderingHints.KEY_ANTIALIASING);
            if (hintValue == RenderingHints.VALUE_ANTIALIAS_ON) {
                if (hints.containsKey(RenderingHints.KEY_RENDERING)) {
                    Object hintRenderValue = hints.get(RenderingHints.KEY_RENDERING);
                    if (hintRenderValue == RenderingHints.VALUE_RENDER_QUALITY) {
                        return 2;
                    } else if (hintRenderValue == RenderingHints.VALUE_RENDER_SPEED) {
                        return 1;
                    }
                }
                return 4;
            } else if (hintValue == RenderingHints.VALUE_ANTIALIAS_DEFAULT) {
                return 0;
            }
        }
        // default
        return 3;
    }

    /**
     * Code 3 removes both the antialias and rendering hints. 0 sets default rendering with
     * antialiasing off, 2 sets quality rendering with antialiasing on, and 4 turns antialiasing on
     * alone. -1 throws, and other codes outside -1..4 change nothing.
     */
    @Override
    public void setAntialiasing(int value) {
        RenderingHints hints = getGraphics2D().getRenderingHints();
        switch (value) {
            case -1:
                throw new ArgumentException("Invalid parameter used.");
            case 0:
                hints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_DEFAULT);
                break;
            case 1:
                hints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
                // fall-through
            case 3:
                if (hints.containsKey(RenderingHints.KEY_ANTIALIASING)) {
                    hints.remove(RenderingHints.KEY_ANTIALIASING);
                }
                if (hints.containsKey(RenderingHints.KEY_RENDERING)) {
                    hints.remove(RenderingHints.KEY_RENDERING);
                }
                break;
            case 2:
                hints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                break;
            default:
                break;
        }

        switch (value) {
            case 0:
                hints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                break;
            case 2:
            case 4:
                hints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                break;
            default:
                break;
        }
        getGraphics2D().setRenderingHints(hints);
    }

    @Override
    public int getQuality() {
        return this.quality;
    }

    @Override
    public void setQuality(int value) {
        this.quality = value;
    }

    @Override
    public int getTextHint() {
        return this.textHint;
    }

    /**
     * Code 0 turns text antialiasing on with fractional metrics off, and 1 sets the default text
     * antialiasing. Codes 2, 4 and 5 turn both on, and 3 turns text antialiasing on only; other
     * codes store the value without changing hints.
     */
    @Override
    public void setTextHint(int value) {
        this.textHint = value;
        RenderingHints hints = getGraphics2D().getRenderingHints();
        switch (value) {
            case 0:
                hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
                break;
            case 1:
                hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);
                break;
            case 2:
            case 5:
                hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
                break;
            case 3:
                hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                break;
            case 4:
                hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
                break;
            default:
                break;
        }
        getGraphics2D().setRenderingHints(hints);
    }

    @Override
    public Matrix getMatrix() {
        return getState().deepClone();
    }

    /**
     * Null throws NullPointerException and a non-invertible matrix throws ArgumentException; the
     * value is copied into the existing state object rather than kept.
     */
    @Override
    public void setCurrentMatrix(Matrix value) {
        if (value == null) {
            throw new NullPointerException("Value of 'value' cannot be null");
        }
        if (!value.isInvertible()) {
            throw new ArgumentException("Value of 'value' is invalid");
        }
        value.copyTo(this.getState());
    }

    @Override
    public Shape getBounds() {
        return this.bounds;
    }

    /**
     * Multiplies tensor into the world matrix's affine transform in place, with the given order
     * code.
     */
    private void applyTransformMatrix(AffineTransform tensor, int matrixOrder) {
        Matrix thisState = this.getState();
        Matrix.multiply(thisState.getAffineTransform(), tensor, matrixOrder);
    }

    /**
     * Clip record: clip is the stored clip and bounds the effective device-space clip, while
     * matrix, mode and width hold the matrix, unit code and scale captured by configure.
     */
    static final class GraphicsState {
        Region clip;
        Region bounds;
        Matrix matrix;
        int mode;
        float width;

        /**
         * Starts with fresh regions and the given graphics' current matrix, units and scale.
         */
        public GraphicsState(Graphics graphics) {
            this(new Region(), new Region(), graphics);
        }

        public GraphicsState(Region clip, Region bounds, Graphics graphics) {
            this(new Region(), new Region(), graphics.getMatrix(), graphics.getUnits(), graphics.getScale());
        }

        public GraphicsState(Region clip, Region bounds, Matrix matrix, int mode, float width) {
            this.clip = clip;
            this.bounds = bounds;
            configure(matrix, mode, width);
        }

        public void configure(Matrix matrix, int mode, float width) {
            this.matrix = matrix;
            this.mode = mode;
            this.width = width;
        }

        public Region getBounds() {
            return bounds;
        }

        public int getMode() {
            return mode;
        }

        public Region getClip2() {
            return clip;
        }
    }
}
