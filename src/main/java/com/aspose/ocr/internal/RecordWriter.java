package com.aspose.ocr.internal;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.util.ArrayList;

/**
 * Plays metafile records onto a graphics: keeps the object table, the selected pen and brush,
 * the current position and the window-to-viewport mapping of the records.
 */
final class RecordWriter {

    /** The drawing state the records change. */
    static final class State {
        /** Mapping mode (8: window mapped onto viewport). */
        int mapMode = 1;
        /** Logical area. */
        Rectangle window = new Rectangle(0, 0, 1, 1);
        /** Device area the window is mapped onto. */
        Rectangle viewport = new Rectangle(0, 0, 1, 1);
        /** Arc direction: 1 counterclockwise, 2 clockwise. */
        int arcDirection = 1;
        Color backgroundColor = Color.WHITE;
        /** Background mode: 1 transparent, 2 opaque. */
        int backgroundMode = 2;
        /** Raster operation of the pen: 13 copies the pen, 11 leaves the target unchanged. */
        int rasterOperation = 13;
    }

    final State state = new State();

    /** The objects (pens, brushes) the records created, by index. */
    final ArrayList<Object> objectTable = new ArrayList<Object>();

    boolean headerWritten;

    Dimension sourceSize;

    Dimension targetSize;

    double scaleX = 1.0;

    double scaleY = 1.0;

    float dpiRatio = 1.0f;

    private final Graphics2D graphics;

    private final AffineTransform savedTransform;

    private final Paint savedPaint;

    private final Stroke savedStroke;

    private ShapeStyle pen = new ShapeStyle(ShapeStyle.createStroke((short) 0, (short) 1), Color.BLACK);

    /**
     * White until a record selects another brush, so fills happen even before any brush is
     * selected.
     */
    private Paint brush = Color.WHITE;

    private Point position = new Point(0, 0);

    RecordWriter(Graphics2D graphics) {
        this.graphics = graphics;
        // Captured before any record draws. finish puts these three back, and deviceTransform
        // builds on the saved transform.
        this.savedTransform = graphics.getTransform();
        this.savedPaint = graphics.getPaint();
        this.savedStroke = graphics.getStroke();
    }

    /** Puts the object in the first free place of the table. */
    void addObject(Object value) {
        // Reuses the lowest slot that holds null, so the indices of other objects stay the same.
        // The object is appended only when no slot is free.
        int free = objectTable.indexOf(null);
        if (free >= 0) {
            objectTable.set(free, value);
        } else {
            objectTable.add(value);
        }
    }

    /** Makes the object at the index the current pen or brush. */
    void selectObject(int index) throws MetafileException {
        // A slot holding null counts as empty, the same as an index out of range.
        if (index < 0 || index >= objectTable.size() || objectTable.get(index) == null) {
            throw new MetafileException("No object at index " + index);
        }
        Object value = objectTable.get(index);
        // Objects that are neither a ShapeStyle nor a Paint are accepted but change nothing.
        if (value instanceof ShapeStyle) {
            pen = (ShapeStyle) value;
        } else if (value instanceof Paint) {
            brush = (Paint) value;
        }
    }

    boolean hasOutline() {
        // A pen whose stroke is null counts as no outline.
        return pen != null && pen.stroke != null;
    }

    boolean isFillEnabled() {
        // A null brush turns every fill off.
        return brush != null;
    }

    void setBackgroundColor(Color color) {
        state.backgroundColor = color;
    }

    void setBackgroundMode(int mode) {
        state.backgroundMode = mode;
    }

    void setRasterOperation(int operation) {
        state.rasterOperation = operation;
    }

    /** Moves the window origin by the offset. */
    void offsetOrigin(int dx, int dy) {
        state.window.translate(dx, dy);
    }

    /** Scales the viewport extent by xNum / xDenom and yNum / yDenom. */
    void scaleViewportExtent(int xNum, int xDenom, int yNum, int yDenom) {
        // Integer arithmetic that multiplies before it divides. For example, width 100 with 2/3
        // gives 66. A zero denominator throws ArithmeticException, and the product must fit in an
        // int.
        state.viewport.width = state.viewport.width * xNum / xDenom;
        state.viewport.height = state.viewport.height * yNum / yDenom;
    }

    void moveTo(int x, int y) {
        position = new Point(x, y);
    }

    void lineTo(int x, int y) {
        // Draws from the current position, and the end point then becomes the new position.
        drawShape(new Line2D.Float(position.x, position.y, x, y));
        position = new Point(x, y);
    }

    void drawPolyline(Point[] points) {
        // An empty array draws nothing. A single point gives a path with only a move.
        if (points.length == 0) {
            return;
        }
        Path2D.Float path = new Path2D.Float();
        path.moveTo(points[0].x, points[0].y);
        for (int i = 1; i < points.length; i++) {
            path.lineTo(points[i].x, points[i].y);
        }
        drawShape(path);
    }

    /** Fills the polygon with the brush, then outlines it with the pen. */
    void drawPolygon(Point[] points) {
        Polygon polygon = new Polygon();
        for (Point p : points) {
            polygon.addPoint(p.x, p.y);
        }
        // The fill goes first so that the outline lands on top of it.
        fillShape(polygon);
        drawShape(polygon);
    }

    void fillRectangle(Rectangle rect) {
        fillShape(rect);
    }

    void drawRectangle(Rectangle rect) {
        drawShape(rect);
    }

    /** Outlines the shape with the current pen; the null pen and the no-op operation draw nothing. */
    void drawShape(Shape shape) {
        if (!hasOutline() || state.rasterOperation == 11) {
            return;
        }
        // The transform, stroke and paint are set again on every call because records in between
        // may have changed them.
        graphics.setTransform(deviceTransform());
        graphics.setStroke(pen.stroke);
        graphics.setPaint(pen.color);
        graphics.draw(shape);
    }

    /** Fills the shape with the current brush. */
    void fillShape(Shape shape) {
        if (!isFillEnabled() || state.rasterOperation == 11) {
            return;
        }
        graphics.setTransform(deviceTransform());
        graphics.setPaint(brush);
        graphics.fill(shape);
    }

    /** Draws the source part of the image into the destination rectangle. */
    void drawImage(int rasterOperation, Image image, Rectangle destination, Rectangle source) {
        graphics.setTransform(deviceTransform());
        // Corners are computed from position plus size. For example, destination 10,20,30,40 spans
        // (10,20) to (40,60).
        graphics.drawImage(image,
                destination.x, destination.y, destination.x + destination.width, destination.y + destination.height,
                source.x, source.y, source.x + source.width, source.y + source.height,
                null);
    }

    /** Gives the graphics back in the state it was handed over. */
    void finish() {
        graphics.setTransform(savedTransform);
        graphics.setPaint(savedPaint);
        graphics.setStroke(savedStroke);
    }

    /** The transform of the graphics followed by the window-to-viewport mapping. */
    private AffineTransform deviceTransform() {
        // Always starts from the transform saved at construction, so repeated calls never compound
        // the mapping.
        AffineTransform t = new AffineTransform(savedTransform);
        // Only mapping mode 8 applies the window-to-viewport mapping. Other modes, or a window of
        // zero width or height, leave just the saved transform, which also avoids dividing by
        // zero.
        if (state.mapMode == 8 && state.window.width != 0 && state.window.height != 0) {
            t.translate(state.viewport.x, state.viewport.y);
            // A logical point p maps to viewport origin + (p - window origin) * scale. For
            // example, window 0,0,1000,1000 and viewport 0,0,500,250 give scales 0.5 and 0.25, so
            // (200,400) lands on (100,100).
            t.scale((double) state.viewport.width / state.window.width,
                    (double) state.viewport.height / state.window.height);
            t.translate(-state.window.x, -state.window.y);
        }
        return t;
    }
}
