package com.aspose.ocr.internal;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

class MetafileGraphics extends Graphics {
    /// <summary>
    /// compositing mode field.
    /// </summary>
    private int compositingMode = 0;

    /// <summary>
    /// current transformation matrix
    /// </summary>
    private AffineTransform transform = new AffineTransform();

    /// <summary>
    /// current graphics' HintMode
    /// </summary>
    private int hintMode = 2;

    /// <summary>
    /// current graphics' clipping region
    /// </summary>
    private ObjectList<IntRect> clipRegions = new ObjectList<IntRect>();

    /// <summary>
    /// Metafile recorder.
    /// </summary>
    private MetafileRecorder recorder;

    /// <summary>
    /// Counter used by the records written around each drawing operation.
    /// </summary>
    private int saveDepth = 0;

    /// <summary>
    /// Selected index, initialized to -1.
    /// </summary>
    private int selectedIndex = -1;

    /// <summary>
    /// Current pen color, white by default.
    /// </summary>
    private Color penColor = Color.WHITE;

    /// <summary>
    /// Creates MetafileGraphics object that writes its records to the given recorder.
    /// The clipping region starts as the whole recorder area.
    /// </summary>
    /// <param name="recorder"> A reference to metafile recorder.</param>
    public MetafileGraphics(MetafileRecorder recorder) {
        this.recorder = recorder;
        // The initial clip region is the recorder's full area. It is read once here, so later size
        // changes are not reflected.
        this.clipRegions.add(new IntRect(0, 0, recorder.getWidth(), recorder.getHeight()));
    }

    /// <summary>
    /// Does nothing for MetafileGraphics.
    /// </summary>
    @Override
    public void dispose() {
        // Do nothing for MetafileGraphics.
    }

    /// <summary>
    /// Draws an arc with the given pen. All coordinates and angles are truncated to integers.
    /// </summary>
    /// <param name="pen">The Pen object, that is used for stroke arc.</param>
    /// <param name="x">The x-coordinate of the upper left corner of the rectangle that defines the ellipse.</param>
    /// <param name="y">The y-coordinate of the upper left corner of the rectangle that defines the ellipse.</param>
    /// <param name="rwidth">The width of the rectangle that defines the ellipse.</param>
    /// <param name="rheight">The height of the rectangle that defines the ellipse.</param>
    /// <param name="startAngle">The angle in degrees from the x-axis to the starting point of the arc.</param>
    /// <param name="sweepAngle">The angle in degrees from the startAngle parameter to ending point of the arc.</param>
    @Override
    public void drawArc(Pen pen, float x, float y, float rwidth, float rheight, float startAngle, float sweepAngle) {
        // Angles are truncated as well, so a sweep of 89.9 becomes 89.
        drawPenArc(new PenRecord(pen), (int) x, (int) y, (int) rwidth, (int) rheight, (int) startAngle, (int) sweepAngle);
    }

    /// <summary>
    /// Draws a curve through the given points using tension 0.5.
    /// </summary>
    /// <param name="pen">Pen that determines the color, width, and style of the curve.</param>
    /// <param name="ppoints">Points that define the curve.</param>
    /// <exception cref="ArgumentNullException">points is null.</exception>
    @Override
    public void drawCurve(Pen pen, IntPoint[] ppoints) {
        drawCurveTension(pen, ppoints, 0.5f);
    }

    /// <summary>
    /// Draws a curve through the given float points using tension 0.5.
    /// </summary>
    /// <param name="pen">Pen that determines the color, width, and style of the curve.</param>
    /// <param name="ppoints">Points that define the curve.</param>
    /// <exception cref="ArgumentNullException">points is null.</exception>
    @Override
    public void drawPolygon(Pen pen, FloatPoint[] ppoints) {
        drawPolygonTension(pen, ppoints, 0.5f);
    }

    /// <summary>
    /// Draws a curve through all given float points with the specified tension.
    /// </summary>
    /// <param name="pen">Pen that determines the color, width, and style of the curve.</param>
    /// <param name="ppoints">Points that define the curve.</param>
    /// <param name="tension">The tension of the curve.</param>
    /// <exception cref="ArgumentNullException">points is null.</exception>
    public void drawPolygonTension(Pen pen, FloatPoint[] ppoints, float tension) {
        if (ppoints == null) {
            throw new ArgumentNullException("Value \'points\' cannot be null");
        }
        // The segment count is one less than the point count. An empty array passes -1.
        drawPolygonRange(pen, ppoints, 0, ppoints.length - 1, tension);
    }

    /// <summary>
    /// Draws a curve through all given points with the specified tension.
    /// </summary>
    /// <param name="pen">Pen that determines the color, width, and style of the curve.</param>
    /// <param name="ppoints">Points that define the curve.</param>
    /// <param name="tension">The tension of the curve.</param>
    /// <exception cref="ArgumentNullException">points is null.</exception>
    public void drawCurveTension(Pen pen, IntPoint[] ppoints, float tension) {
        if (ppoints == null) {
            throw new ArgumentNullException("Value \'points\' cannot be null");
        }

        drawCurveRange(pen, ppoints, 0, ppoints.length - 1, tension);
    }

    /// <summary>
    /// Draws a curve through a range of the given points with the specified tension.
    /// </summary>
    /// <param name="pen">Pen that determines the color, width, and style of the curve.</param>
    /// <param name="ppoints">Points that define the curve.</param>
    /// <param name="offset">Offset to the starting point in ppoints.</param>
    /// <param name="numberOfSegments">The number of segments for the curve.</param>
    /// <param name="tension">The tension of the curve.</param>
    public void drawCurveRange(Pen pen, IntPoint[] ppoints, int offset, int numberOfSegments, float tension) {
        GraphicsPath path = new GraphicsPath();
        path.addCurve(ppoints, offset, numberOfSegments, tension);
        drawPath(pen, path);
    }

    /// <summary>
    /// Draws a curve through a range of the given float points with the specified tension.
    /// </summary>
    /// <param name="pen">Pen that determines the color, width, and style of the curve.</param>
    /// <param name="ppoints">Points that define the curve.</param>
    /// <param name="offset">Offset to the starting point in ppoints.</param>
    /// <param name="numberOfSegments">The number of segments for the curve.</param>
    /// <param name="tension">The tension of the curve.</param>
    public void drawPolygonRange(Pen pen, FloatPoint[] ppoints, int offset, int numberOfSegments, float tension) {
        GraphicsPath path = new GraphicsPath();
        path.addCurve(ppoints, offset, numberOfSegments, tension);
        drawPath(pen, path);
    }

    /// <summary>
    /// Draws an image at the specified location.
    /// </summary>
    /// <param name="image">Image to draw.</param>
    /// <param name="point">Location to draw.</param>
    @Override
    public void drawImagePoint(ImageEncoderBase image, IntPoint point) {
        drawImageAt(image, point.getX(), point.getY());
    }

    /// <summary>
    /// Draws an image in its own size at the specified location.
    /// </summary>
    /// <param name="image">Image to draw.</param>
    /// <param name="x">The X co-ordinate in the graphics, at which to draw the image.</param>
    /// <param name="y">The Y co-ordinate in the graphics, at which to draw the image.</param>
    public void drawImageAt(ImageEncoderBase image, int x, int y) {
        drawImageScaled(image, x, y, image.getWidth2(), image.getHeight2());
    }

    /// <summary>
    /// Draws an image at the specified location; coordinates are truncated to integers.
    /// </summary>
    /// <param name="image">Image to draw.</param>
    /// <param name="x">The X co-ordinate in the graphics, at which to draw the image.</param>
    /// <param name="y">The Y co-ordinate in the graphics, at which to draw the image.</param>
    @Override
    public void drawImageAtF(ImageEncoderBase image, float x, float y) {
        drawImageAt(image, (int) x, (int) y);
    }

    /// <summary>
    /// Draws a portion of the image using the given hint mode.
    /// </summary>
    /// <param name="image">Image to draw.</param>
    /// <param name="srcRect">First rectangle.</param>
    /// <param name="destRect">Second rectangle.</param>
    /// <param name="sourceHint">Hint mode of the given rectangles.</param>
    public void drawImageRect(ImageEncoderBase image, IntRect srcRect, IntRect destRect, int sourceHint) {
        drawImageMapped(image, FloatRect.fromRectangle(srcRect), FloatRect.fromRectangle(destRect), sourceHint);
    }

    public void drawImageMapped(ImageEncoderBase image, FloatRect srcRect, FloatRect destRect, int sourceHint) {
        FloatRect drawRect = destRect;
        // Scale rectangle
        if (sourceHint != this.getHintMode()) {
            drawRect = new FloatRect(
                    ImageConverter4.convertUnits(sourceHint, this.getHintMode(), destRect.getX()),
                    ImageConverter4.convertUnits(sourceHint, this.getHintMode(), destRect.getY()),
                    ImageConverter4.convertUnits(sourceHint, this.getHintMode(), destRect.getWidth()),
                    ImageConverter4.convertUnits(sourceHint, this.getHintMode(), destRect.getHeight()));
        }

        // Clamp the rectangle to the image bounds
        int drawX = Math.round(drawRect.getX());
        int drawY = Math.round(drawRect.getY());
        int height = Math.round(drawRect.getHeight());
        int width = Math.round(drawRect.getWidth());
        // Width and height are cut so the rectangle ends at the image's right and bottom edges.
        // Example: image width 100, drawX 80, width 50 gives width 20. A drawX beyond the width
        // leaves a negative width.
        if (drawX + width > image.getWidth2()) {
            width = image.getWidth2() - drawX;
        }
        if (drawY + height > image.getHeight2()) {
            height = image.getHeight2() - drawY;
        }
        // Image height minus the bottom edge gives a bottom-up row index. Example: image height
        // 100, drawY 10, height 30 gives realDrawY 60.
        int realDrawY = image.getHeight2() - (drawY + height); // Y coordinate measured from the bottom of the image

        BitmapRecord bitmapRecord = new BitmapRecord(
                new BmpImage((BufferedImage) image.getImageInfo().getNativeImage(), true, null),
                new Rectangle(drawX, realDrawY, width, height),
                new Rectangle((int) srcRect.getX(), (int) srcRect.getY(), (int) srcRect.getWidth(),
                        (int) srcRect.getHeight()));

        this.recorder.addRecord(bitmapRecord);
    }

    public void drawImageScaled(ImageEncoderBase image, int x, int y, int width, int height) {
        // The full image becomes the source rectangle, and the caller's x, y, width and height
        // become the destination. The image's own width and height also limit the clamping
        // in drawImageMapped.
        drawImageRect(
                image,
                new IntRect(0, 0, image.getWidth2(), image.getHeight2()),
                new IntRect(x, y, width, height),
                getHintMode());
    }

    /// <summary>
    /// Draws a line connecting the two points specified by the coordinate pairs.
    ///</summary>
    /// <param name="pen">A Pen that determines the color, width, and style of the line.</param>
    /// <param name="x1">The x-coordinate of the first point.</param>
    /// <param name="y1">The y-coordinate of the first point.</param>
    /// <param name="x2">The x-coordinate of the second point.</param>
    /// <param name="y2">The y-coordinate of the second point.</param>
    public void drawLineInt(Pen pen, int x1, int y1, int x2, int y2) {
        Point[] points = new Point[2];
        points[0] = new Point(x1, y1);
        points[1] = new Point(x2, y2);
        drawPenPolyline(new PenRecord(pen), points);
    }

    /// <summary>
    /// Draws a line connecting the two points; coordinates are truncated to integers.
    ///</summary>
    /// <param name="pen">A Pen that determines the color, width, and style of the line.</param>
    /// <param name="x1">The x-coordinate of the first point.</param>
    /// <param name="y1">The y-coordinate of the first point.</param>
    /// <param name="x2">The x-coordinate of the second point.</param>
    /// <param name="y2">The y-coordinate of the second point.</param>
    @Override
    public void drawLineF(Pen pen, float x1, float y1, float x2, float y2) {
        drawLineInt(pen, (int) x1, (int) y1, (int) x2, (int) y2);
    }

    /// <summary>
    /// Draws line segments connecting the given points with the pen.
    /// </summary>
    /// <param name="pen">Pen that is used.</param>
    /// <param name="ppoints">Points to connect.</param>
    @Override
    public void fillPolygon(Pen pen, FloatPoint[] ppoints) {
        PenRecord record = new PenRecord(pen);
        Point[] points = toPoints(ppoints);
        drawPenPolyline(record, points);
    }

    /// <summary>
    /// Draws a rectangle.
    /// </summary>
    /// <param name="pen">Pen that is used.</param>
    /// <param name="rect">Rectangle to draw.</param>
    @Override
    public void drawRectangle(Pen pen, IntRect rect) {
        drawRectangleInt(pen, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    /// <summary>
    /// Draws a path.
    /// </summary>
    /// <param name="pen">Pen that is used.</param>
    /// <param name="path">Path to draw.</param>
    @Override
    public void drawPath(Pen pen, GraphicsPath path) {
        PenRecord record = new PenRecord(pen);
        drawPenPath(record, path);
    }

    /// <summary>
    /// Draws a rectangle specified by a coordinate pair, a width, and a height.
    ///</summary>
    /// <param name="pen">Pen that is used.</param>
    /// <param name="x">The x-coordinate of the upper-left corner of the rectangle to draw.</param>
    /// <param name="y">The y-coordinate of the upper-left corner of the rectangle to draw.</param>
    /// <param name="rectWidth">The width of the rectangle to draw.</param>
    /// <param name="rectHeight">The height of the rectangle to draw.</param>
    public void drawRectangleInt(Pen pen, int x, int y, int rectWidth, int rectHeight) {
        PenRecord record = new PenRecord(pen);
        Rectangle rect = new Rectangle(x, y, rectWidth, rectHeight);
        drawPenRects(record, new Rectangle[]{rect});
    }

    /// <summary>
    /// Fonts are not kept by MetafileGraphics; always returns null.
    /// </summary>
    @Override
    public Font2 getFont() {
        return null;
    }

    /// <summary>
    /// Has no effect for MetafileGraphics.
    /// </summary>
    /// <param name="font">The font to be set for graphics object.</param>
    @Override
    public void setFont(Font2 font) {
        // Do nothing.
    }

    /// <summary>
    /// Fills the interior of a rectangle; coordinates are truncated to integers.
    /// </summary>
    /// <param name="brush">The fill brush.</param>
    /// <param name="x">The x-coordinate of the upper-left corner of the rectangle to fill.</param>
    /// <param name="y">The y-coordinate of the upper-left corner of the rectangle to fill.</param>
    /// <param name="rectWidth">The width of the rectangle to fill.</param>
    /// <param name="rectHeight">The height of the rectangle to fill.</param>
    @Override
    public void fillRectF(TransformablePaint brush, float x, float y, float rectWidth, float rectHeight) {
        fillRectangleInt(brush, (int) x, (int) y, (int) rectWidth, (int) rectHeight);
    }

    /// <summary>
    /// Fills a rectangle with the brush, recorded as a single shape record.
    /// </summary>
    /// <param name="brush">The fill brush.</param>
    /// <param name="x">The x-coordinate of the upper-left corner of the rectangle to fill.</param>
    /// <param name="y">The y-coordinate of the upper-left corner of the rectangle to fill.</param>
    /// <param name="rectWidth">The width of the rectangle to fill.</param>
    /// <param name="rectHeight">The height of the rectangle to fill.</param>
    public void fillRectangleInt(TransformablePaint brush, int x, int y, int rectWidth, int rectHeight) {
        BrushRecord record = BrushRecord.fromObject(brush);
        drawBrushRect(record, x, y, rectWidth, rectHeight);
    }

    /// <summary>
    /// Fills the interior of a rectangle; coordinates are truncated to integers.
    /// </summary>
    /// <param name="brush">The fill brush.</param>
    /// <param name="x">The x-coordinate of the upper-left corner of the rectangle to fill.</param>
    /// <param name="y">The y-coordinate of the upper-left corner of the rectangle to fill.</param>
    /// <param name="rectWidth">The width of the rectangle to fill.</param>
    /// <param name="rectHeight">The height of the rectangle to fill.</param>
    @Override
    public void fillRectangleF(TransformablePaint brush, float x, float y, float rectWidth, float rectHeight) {
        fillRectangleBrushInt(brush, (int) x, (int) y, (int) rectWidth, (int) rectHeight);
    }

    /// <summary>
    /// Fills the interior of a GraphicsPath object.
    /// </summary>
    /// <param name="brush">The fill brush.</param>
    /// <param name="path">A GraphicsPath object that represents the geometry of the path to fill.</param>
    @Override
    public void fillPath(TransformablePaint brush, GraphicsPath path) {
        BrushRecord record = BrushRecord.fromObject(brush);
        fillBrushPath(record, path);
    }

    /// <summary>
    /// Fills the interior of a polygon defined by the given points.
    /// </summary>
    /// <param name="brush">Brush that determines the characteristics of the fill.</param>
    /// <param name="ppoints">The vertices of the polygon to fill.</param>
    @Override
    public void fillPolygonBrush(TransformablePaint brush, FloatPoint[] ppoints) {
        fillBrushPolygon(BrushRecord.fromObject(brush), toPoints(ppoints));
    }

    /// <summary>
    /// Fills the interior of a rectangle.
    /// </summary>
    /// <param name="brush">The fill brush.</param>
    /// <param name="rect">The rectangle to fill.</param>
    @Override
    public void fillRect(TransformablePaint brush, IntRect rect) {
        fillRectangleBrushInt(brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    /// <summary>
    /// Fills the interior of a rectangle specified by a pair of coordinates, a
    /// width, and a height.
    /// </summary>
    /// <param name="brush">The fill brush.</param>
    /// <param name="x">The x-coordinate of the upper-left corner of the rectangle to fill.</param>
    /// <param name="y">The y-coordinate of the upper-left corner of the rectangle to fill.</param>
    /// <param name="rectWidth">The width of the rectangle to fill.</param>
    /// <param name="rectHeight">The height of the rectangle to fill.</param>
    @Override
    public void fillRectangleBrushInt(TransformablePaint brush, int x, int y, int rectWidth, int rectHeight) {
        BrushRecord record = BrushRecord.fromObject(brush);
        Rectangle rect = new Rectangle(x, y, rectWidth, rectHeight);
        fillBrushRects(record, new Rectangle[]{rect});
    }

    /// <summary>
    /// Resets translation and scale of the current transform, recording the inverse offset and scale.
    /// </summary>
    @Override
    public void restoreTransform() {
        // Each step records its inverse before changing the transform, so the recorded offset and
        // scale match the values that were just undone. Swapping a record with its transform call
        // would record the already reset value, 0 or 1.
        recorder.addRecord(new OffsetRecord((int) -transform.getTranslateX(), (int) -transform.getTranslateY()));
        transform.translate((int) -transform.getTranslateX(), (int) -transform.getTranslateY());
        // A zero scale factor divides to infinity here. The matrix has already been translated
        // back to the origin at this point.
        recorder.addRecord(new ScaleRecord(1 / (float) transform.getScaleX(), 1 / (float) transform.getScaleY()));
        transform.scale(1 / (float) transform.getScaleX(), 1 / (float) transform.getScaleY());
    }

    /// <summary>
    /// Not supported, throws NotSupportedException.
    /// </summary>
    /// <param name="limit">MiterLimit</param>
    @Override
    public void setMiterLimit(float limit) {
        throw new NotSupportedException("Operation is not supported by WMF");
    }

    /// <summary>
    /// Translates this Graphics by the specified amount (order 0).
    /// </summary>
    /// <param name="dx">The dx coordinate of translation.</param>
    /// <param name="dy">The dy coordinate of translation.</param>
    @Override
    public void translate(float dx, float dy) {
        translateMode(dx, dy, 0);
    }

    /// <summary>
    /// Translates this Graphics by the specified amount in the specified order.
    /// Order 1 is not implemented.
    /// </summary>
    /// <param name="dx">The dx coordinate of translation.</param>
    /// <param name="dy">The dy coordinate of translation.</param>
    /// <param name="order">The matrix order.</param>
    public void translateMode(float dx, float dy, int order) {
        if (order == 1) {
            throw new NotImplementedException();
        } else {
            // The offset is truncated to an integer both in the record and in the transform, so
            // both keep the same value.
            recorder.addRecord(new OffsetRecord((int) dx, (int) dy));
            transform.translate((int) dx, (int) dy);
        }
    }

    /// <summary>
    /// Gets a value controlling compositing operation used by graphics object.
    /// </summary>
    /// <returns>Compositing mode of graphics object.</returns>
    @Override
    public int getCompositingMode() {
        return this.compositingMode;
    }

    /// <summary>
    /// Sets the compositing mode (0 or 1) and records the matching raster operation.
    /// </summary>
    /// <param name="value">The value to be set.</param>
    @Override
    public void setCompositingMode(int value) {
        if (value < 0 || value > 1) {
            throw new ArgumentException("invalid compositing mode");
        }

        this.compositingMode = value;

        // Mode 1 records the word 13 and mode 0 records 15. Only these two values get past the
        // range check above.
        int recordID = this.compositingMode == 1
                ? 13
                : 15;

        recorder.addRecord(new WordRecord((short) recordID));
    }

    /// <summary>
    /// Not supported by MetafileGraphics; always returns 0.
    /// </summary>
    @Override
    public int getRenderingHint() {
        return 0;
    }

    /// <summary>
    /// Does nothing, because this property is not supported by MetafileGraphics.
    /// </summary>
    /// <param name="value">The value to be set.</param>
    @Override
    public void setAntiAliasing(int value) {
        // Do nothing
    }

    /// <summary>
    /// Horizontal value taken from the recorder.
    /// </summary>
    @Override
    public float getDeviceWidth() {
        return recorder.getResolutionX();
    }

    /// <summary>
    /// Vertical value taken from the recorder.
    /// </summary>
    @Override
    public float getDeviceHeight() {
        return recorder.getResolutionY();
    }

    /// <summary>
    /// Not supported, throws NotSupportedException.
    /// </summary>
    @Override
    public int getTextAlign() {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    /// <summary>
    /// Not supported, throws NotSupportedException.
    /// </summary>
    /// <param name="formatFlag">The value to be set.</param>
    @Override
    public void setTextAlign(int formatFlag) {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    /// <summary>
    /// Always returns 0.
    /// </summary>
    @Override
    public float getCharSpacing() {
        return 0;
    }

    /// <summary>
    /// Ignored.
    /// </summary>
    /// <param name="value">Character spacing.</param>
    @Override
    public void setCharSpacing(float value) {
        return;
    }

    /// <summary>
    /// Get current graphics' HintMode.
    /// </summary>
    /// <returns>Current graphics' HintMode. Default value is 2.</returns>
    @Override
    public int getHintMode() {
        return this.hintMode;
    }

    /// <summary>
    /// Set current graphics' HintMode.
    /// </summary>
    /// <param name="value">HintMode value; 0 is rejected.</param>
    @Override
    public void setHintMode(int value) {
        // Only 0 is rejected. Negative or other values are stored as they are.
        if (value == 0) {
            throw new ArgumentException("Bad argument", "value");
        }

        this.hintMode = value;
    }

    /// <summary>
    /// Not supported, throws NotSupportedException.
    /// </summary>
    @Override
    public int getPaintMode() {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    /// <summary>
    /// Not supported, throws NotSupportedException.
    /// </summary>
    /// <param name="value">The value to be set.</param>
    @Override
    public void setPaintMode(int value) {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    /// <summary>
    /// Not supported, throws NotSupportedException.
    /// </summary>
    @Override
    public IntPoint getCurrentPoint() {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    /// <summary>
    /// Not supported, throws NotSupportedException.
    /// </summary>
    /// <param name="value">Current point.</param>
    @Override
    public void setCurrentPoint(IntPoint value) {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    /// <summary>
    /// Not supported, throws NotSupportedException.
    /// </summary>
    @Override
    public int getBackgroundMode() {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    /// <summary>
    /// Not supported, throws NotSupportedException.
    /// </summary>
    /// <param name="value">The value to be set.</param>
    @Override
    public void setBackgroundMode(int value) {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    /// <summary>
    /// Not supported, throws NotSupportedException.
    /// </summary>
    @Override
    public int getFlatness() {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    /// <summary>
    /// Not supported, throws NotSupportedException.
    /// </summary>
    /// <param name="value">Flatness value.</param>
    @Override
    public void setFlatness(int value) {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    /// <summary>
    /// Always returns 0.
    /// </summary>
    @Override
    public int getClipDepth() {
        return 0;
    }

    /// <summary>
    /// Does nothing.
    /// </summary>
    /// <param name="value">The value to be set.</param>
    @Override
    public void setClipDepth(int value) {
        // Do nothing. It is not supported.
    }

    /// <summary>
    /// Retrieves the current world transformation matrix.
    /// </summary>
    /// <returns>The current transformation matrix.</returns>
    @Override
    public Matrix getWorldTransform() {
        return Matrix.fromAffineTransform(transform);
    }

    /// <summary>
    /// Not supported, throws NotSupportedException.
    /// </summary>
    /// <param name="matrix">Matrix that describes the transformation to set.</param>
    @Override
    public void setWorldTransform(Matrix matrix) {
        throw new NotSupportedException("Operation is not supported by WMF.");
    }

    /// <summary>
    /// Not implemented; returns null.
    /// </summary>
    @Override
    public Graphics2D getGraphics2D() {
        return null;
    }

    /// <summary>
    /// Not implemented for MetafileGraphics, throws NotSupportedException.
    /// </summary>
    /// <param name="image">Image to draw.</param>
    /// <param name="matrix">Matrix to apply</param>
    @Override
    public void drawImageMatrix(ImageEncoderBase image, Matrix matrix) {
        // Not implemented.
        throw new NotSupportedException();
    }

    /// <summary>
    /// Not implemented, throws NotImplementedException.
    /// </summary>
    @Override
    public Shape getClip() {
        throw new NotImplementedException();
    }

    /// <summary>
    /// Not implemented, throws NotImplementedException.
    /// </summary>
    @Override
    public Region getRegion() {
        throw new NotImplementedException();
    }

    /// <summary>
    /// Not implemented, throws NotImplementedException.
    /// </summary>
    /// <param name="value">The Region to set the clip region.</param>
    @Override
    public void setRegion(Region value) {
        throw new NotImplementedException();
    }

    /// <summary>
    /// Does nothing.
    /// </summary>
    /// <param name="value">Clip region in form of <see cref="Shape"/> object.</param>
    @Override
    public void setClip(Shape value) {
    }

    /// <summary>
    /// Does nothing.
    /// </summary>
    /// <param name="pen"> Pen that is used as stroke.</param>
    /// <param name="path"> A GraphicsPath object.</param>
    @Override
    public void strokePath(Pen pen, GraphicsPath path) {
        // Currently is not implemented
    }

    /**
     * Draws an arc that is defined by an ellipse and two angles.
     *
     * @param pen PenRecord that is used as stroke.
     * @param x   The x-coordinate of the upper-left corner of the bounding rectangle.
     * @param y   The y-coordinate of the upper-left corner of the bounding rectangle.
     * @param w   The width of the bounding rectangle.
     * @param h   The height of the bounding rectangle.
     * @param s   The starting angle in degrees.
     * @param e   The sweep angle in degrees.
     */
    private void drawPenArc(PenRecord pen, int x, int y, int w, int h, int s, int e) {
        this.recorder.addRecord(pen);
        this.saveState();
        final Rectangle r = new Rectangle(x, y, w, h);

        final Point[] points = computeArcPoints(x, y, w, h, s, e);
        this.recorder.addRecord(new ArcRecord(r, points[0], points[1]));

        this.restoreState();
    }

    /**
     * Records a shape for the given rectangle using the pen.
     */
    private void drawPenRect(PenRecord pen, int x, int y, int w, int h) {
        this.recorder.addRecord(pen);
        this.saveState();
        final Rectangle r = new Rectangle(x, y, w, h);
        // The rectangle is recorded as a rectangle record. This is what a rectangle brush fill
        // produces.
        this.recorder.addRecord(new RectangleRecord(r));
        this.restoreState();
    }

    /**
     * Fills the given rectangle using the brush.
     */
    private void drawBrushRect(BrushRecord brush, int x, int y, int w, int h) {
        // Order matters. The brush is recorded, then the pen color is set, then the shape is
        // drawn, then the color is reset and the state is restored. Any color set here holds only
        // for this one shape.
        this.recorder.addRecord(brush);
        this.saveState();
        this.setPenColor(brush.getBackColor());
        this.drawPenRect(brush.toPenRecord(), x, y, w, h);
        this.resetColor();
        this.restoreState();
        this.selectPenBrush();
    }

    /**
     * Strokes a flattened copy of the path as a polyline.
     *
     * @param pen  PenRecord that is used as stroke.
     * @param path A GraphicsPath object that represents the geometry of the path to stroke with.
     */
    private void drawPenPath(PenRecord pen, GraphicsPath path) {
        GraphicsPath path2 = (GraphicsPath) path.copy();
        // When flatten reports false, nothing is recorded at all, not even the pen.
        if (path2.getPathData().flatten(null, 25.0f)) {
            this.recorder.addRecord(pen);
            this.saveState();
            FloatPoint[] floats = path2.getPathPoints();
            Point[] points = new Point[floats.length];
            for (int i = 0; i < floats.length; i++) {
                // Flattened coordinates are truncated toward zero, not rounded.
                points[i] = new Point((int) floats[i].getX(), (int) floats[i].getY());
            }
            this.recorder.addRecord(new PolylineRecord(points));
            this.restoreState();
        }
    }

    /**
     * Fills the interior of a path.
     *
     * @param brush Brush that is used as paint.
     * @param path  A GraphicsPath object that represents the geometry of the path to fill with.
     */
    private void fillBrushPath(BrushRecord brush, GraphicsPath path) {
        GraphicsPath path2 = (GraphicsPath) path.copy();
        path2.closeAllFigures();
        this.recorder.addRecord(brush);
        this.saveState();
        this.setPenColor(brush.getBackColor());
        // The closed copy made above is drawn here.
        this.drawPenPath(brush.toPenRecord(), path2);
        this.resetColor();
        this.restoreState();
        this.selectPenBrush();
    }

    /**
     * Records a polygon with the given pen.
     *
     * @param pen    Pen that is used as stroke.
     * @param points Array of Point structures that represent the points that define the polygon.
     */
    private void drawPenPolygon(PenRecord pen, Point[] points) {
        this.recorder.addRecord(pen);
        this.saveState();
        this.recorder.addRecord(new PolygonRecord(points));
        this.restoreState();
    }

    /**
     * Fills the interior of a polygon defined by an array of points.
     *
     * @param brush  Brush that is used as fill.
     * @param points Array of Point structures that represent the points that define the polygon.
     */
    private void fillBrushPolygon(BrushRecord brush, Point[] points) {
        this.recorder.addRecord(brush);
        this.saveState();
        this.setPenColor(brush.getBackColor());
        this.drawPenPolygon(brush.toPenRecord(), points);
        this.resetColor();
        this.restoreState();
        this.selectPenBrush();
    }

    /**
     * Draws a series of line segments that connect an array of points, using only pen.
     *
     * @param pen    Pen that is used.
     * @param points Array Point structures.
     */
    private void drawPenPolyline(PenRecord pen, Point[] points) {
        // Fewer than two points cannot form a MoveTo followed by a LineTo. This also rejects an
        // empty array before points[0] is read.
        if (points.length < 2) {
            throw new ArgumentException("Need more points");
        }
        this.recorder.addRecord(pen);
        this.saveState();
        this.recorder.addRecord(new MoveToRecord(points[0].x, points[0].y));
        for (int i = 1; i < points.length; i++) {
            this.recorder.addRecord(new LineToRecord(points[i].x, points[i].y));
        }
        this.restoreState();
    }

    /**
     * Draws a series of rectangles, using pen and given array Rectangle structures.
     *
     * @param pen        PenRecord that is used.
     * @param rectangles Array of Rectangle structures.
     */
    private void drawPenRects(PenRecord pen, Rectangle[] rectangles) {
        this.recorder.addRecord(pen);
        this.saveState();
        for (int i = 0; i < rectangles.length; i++) {
            this.recorder.addRecord(new RectangleRecord(rectangles[i]));
        }
        this.restoreState();
    }

    /**
     * Fills the interior of a series of rectangles, using brush and given array Rectangle
     * structures.
     *
     * @param brush      Brush that is used.
     * @param rectangles Array of Rectangle structures.
     */
    private void fillBrushRects(BrushRecord brush, Rectangle[] rectangles) {
        this.recorder.addRecord(brush);
        this.saveState();
        this.setPenColor(brush.getBackColor());
        this.drawPenRects(brush.toPenRecord(), rectangles);
        this.resetColor();
        this.restoreState();
        this.selectPenBrush();
    }

    /**
     * Computes the two end points of an arc on the circle inscribed in the given rectangle.
     *
     * @param x          Left coordinate.
     * @param y          Top coordinate.
     * @param w          Rectangle width.
     * @param h          Rectangle height.
     * @param startAngle Start angle.
     * @param sweepAngle Sweep angle.
     * @return Array of two points.
     */
    private Point[] computeArcPoints(float x, float y, float w, float h, float startAngle, float sweepAngle) {
        final float centerX = x + w / 2.0f;
        final double centerY = y + h / 2.0f;
        // The radius is half the shorter side, so points lie on the circle inside the box even for
        // an ellipse. Example: for w 100 and h 40, radius is 20.
        final double radius = Math.min(w / 2.0f, h / 2.0f);
        float angleStart;
        float angleEnd;
        // For a negative sweep, the arc runs from start to start plus sweep. Otherwise the two
        // ends swap, so the first point is always the one furthest counterclockwise. Example:
        // start 0 and sweep 90 gives angleStart 90 and angleEnd 0.
        if (sweepAngle < 0.0f) {
            angleStart = startAngle;
            angleEnd = startAngle + sweepAngle;
        } else {
            angleStart = startAngle + sweepAngle;
            angleEnd = startAngle;
        }
        final Point point1 = new Point(
                (int) (centerX + radius * Math.cos(angleStart * 3.141592653589793 / 180.0)),
                (int) (centerY + radius * Math.sin(angleStart * 3.141592653589793 / 180.0)));
        final Point point2 = new Point(
                (int) (centerX + radius * Math.cos(angleEnd * 3.141592653589793 / 180.0)),
                (int) (centerY + radius * Math.sin(angleEnd * 3.141592653589793 / 180.0)));
        return new Point[]{point1, point2};
    }

    /**
     * Converts array of float points to array of integer points.
     *
     * @param points array of float points.
     * @return array of integer points.
     */
    private Point[] toPoints(FloatPoint[] points) {
        Point[] values = new Point[points.length];
        for (int i = 0; i < points.length; i++) {
            values[i] = new Point((int) ((points[i]).getX()), (int) ((points[i]).getY()));
        }
        return values;
    }

    /**
     * Records the current counter value and increments it.
     */
    private void saveState() {
        // saveState and restoreState must come in pairs inside each drawing helper so that
        // saveDepth returns to its starting value. The post-increment records the depth from
        // before the increment.
        this.recorder.addRecord(new IntegerRecord(this.saveDepth++));
    }

    /**
     * Decrements the counter and records the new value.
     */
    private void restoreState() {
        // The pre-decrement records the depth after the decrement, which equals the value the
        // matching saveState recorded.
        this.recorder.addRecord(new SelectObjectRecord(--this.saveDepth));
    }

    /**
     * Records the given color and remembers it as the pen color; null is ignored.
     */
    private void setPenColor(Color color) {
        // A null color leaves both the record stream and penColor unchanged. resetColor still
        // records its reset and sets the color to white afterwards.
        if (color != null) {
            this.recorder.addRecord(new ShortRecord((short) 2));
            this.recorder.addRecord(new ColorRecord(color));
            this.penColor = color;
        }
    }

    /**
     * Records the reset record and sets the pen color back to white.
     */
    private void resetColor() {
        this.recorder.addRecord(new ShortRecord((short) 1));
        this.penColor = Color.WHITE;
    }

    /**
     * Records a brush of the current pen color and selects it.
     */
    private void selectPenBrush() {
        // This follows every brush fill. The extra saveState call has no matching restoreState, so
        // saveDepth grows by one on each fill.
        this.recorder.addRecord(new BrushRecord(new FillSpec(this.penColor)));
        this.saveState();
    }

}
