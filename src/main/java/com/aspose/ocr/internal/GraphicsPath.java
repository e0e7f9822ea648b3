/*
 * Keeps the path as two parallel lists, points and one type byte per point, plus the flag
 * startFigure, which makes the next appended point a figure start. All adding methods go through
 * that flag: append turns the point into a start while it is set, and closeFigure sets it again
 * after marking the figure's last point with 0x80. getPath reads the lists back into an AWT
 * GeneralPath each time it is called, and the Shape methods and bounds all ask that freshly built
 * path. Copies, splits and exported point arrays copy each point, so changing them leaves this
 * path unchanged.
 */
package com.aspose.ocr.internal;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * A path of figures held as points and point types: 0 starts a figure, 1 draws a line to the
 * point, 3 is a point of a cubic Bezier segment, and the flag 0x80 closes the figure at that
 * point. The drawing itself is done by the AWT path it builds.
 */
public class GraphicsPath implements Shape, Copyable {

    /**
     * The low three bits of a type hold the kind (read through TYPE_MASK); CLOSE is a separate
     * high bit, so a closing point still keeps its kind, e.g. 0x83 is a closing Bezier point.
     */
    private static final byte START = 0;
    private static final byte LINE = 1;
    private static final byte BEZIER = 3;
    private static final byte TYPE_MASK = 0x07;
    private static final byte CLOSE = (byte) 0x80;

    private final ArrayList<FloatPoint> points = new ArrayList<FloatPoint>();
    private final ArrayList<Byte> types = new ArrayList<Byte>();
    /** 0 alternate (even-odd), 1 winding. */
    private int fillMode;
    /**
     * True while no figure is open: on a new path, and after closeFigure, addPolygon or a closing
     * point.
     */
    private boolean startFigure = true;

    public GraphicsPath() {
        this(0);
    }

    public GraphicsPath(int fillMode) {
        this.fillMode = fillMode;
    }

    public GraphicsPath(FloatPoint[] pts, byte[] pathTypes) {
        this(pts, pathTypes, 0);
    }

    public GraphicsPath(FloatPoint[] pts, byte[] pathTypes, int fillMode) {
        if (pts == null || pathTypes == null) {
            throw new ArgumentNullException("Value cannot be null");
        }
        if (pts.length != pathTypes.length) {
            throw new ArgumentException("Points and types differ in length");
        }
        this.fillMode = fillMode;
        for (int i = 0; i < pts.length; i++) {
            points.add(pts[i].copy());
            types.add(pathTypes[i]);
        }
        // A path whose last point is not marked closed stays open, so later adds continue its last
        // figure.
        startFigure = pts.length == 0 || (pathTypes[pathTypes.length - 1] & CLOSE) != 0;
    }

    public GraphicsPath(GeneralPath path) {
        this((Shape) path);
    }

    /** Builds the path from the outline of the shape; quadratic segments become cubic ones. */
    public GraphicsPath(Shape shape) {
        PathIterator it = shape.getPathIterator(null);
        // Non-zero winding maps to fill mode 1 and even-odd to 0, the same mapping getPath uses in
        // reverse.
        this.fillMode = it.getWindingRule() == PathIterator.WIND_NON_ZERO ? 1 : 0;
        float[] c = new float[6];
        float lastX = 0;
        float lastY = 0;
        while (!it.isDone()) {
            switch (it.currentSegment(c)) {
                case PathIterator.SEG_MOVETO:
                    // Setting the flag makes append store this point as START even though it is
                    // passed as LINE.
                    startFigure = true;
                    append(c[0], c[1], LINE);
                    lastX = c[0];
                    lastY = c[1];
                    break;
                case PathIterator.SEG_LINETO:
                    append(c[0], c[1], LINE);
                    lastX = c[0];
                    lastY = c[1];
                    break;
                case PathIterator.SEG_QUADTO:
                    // Degree elevation of a quadratic: the controls lie two thirds of the way from
                    // each end toward the quadratic control. From (0,0) with control (3,3) and end
                    // (6,0), the cubic controls are (2,2) and (4,2).
                    append(lastX + 2f / 3f * (c[0] - lastX), lastY + 2f / 3f * (c[1] - lastY), BEZIER);
                    append(c[2] + 2f / 3f * (c[0] - c[2]), c[3] + 2f / 3f * (c[1] - c[3]), BEZIER);
                    append(c[2], c[3], BEZIER);
                    lastX = c[2];
                    lastY = c[3];
                    break;
                case PathIterator.SEG_CUBICTO:
                    append(c[0], c[1], BEZIER);
                    append(c[2], c[3], BEZIER);
                    append(c[4], c[5], BEZIER);
                    lastX = c[4];
                    lastY = c[5];
                    break;
                default:
                    // Only SEG_CLOSE reaches here; AWT shapes often repeat the start point before
                    // closing, and the repeat is dropped because the close flag already returns to
                    // the start.
                    dropRepeatedStart();
                    closeFigure();
                    break;
            }
            it.next();
        }
    }

    /** Adds a point; the first point after a closed or started figure begins a new figure. */
    private void append(float x, float y, byte type) {
        if (startFigure) {
            type = START;
            startFigure = false;
        }
        points.add(new FloatPoint(x, y));
        types.add(type);
    }

    /** Drops the last point of the open figure when it repeats the figure's first point. */
    private void dropRepeatedStart() {
        int last = points.size() - 1;
        int start = last;
        // Walks back to the figure's START; index 0 is taken as the start even when its type is
        // not START.
        while (start > 0 && (types.get(start) & TYPE_MASK) != START) {
            start--;
        }
        // A figure of two points is kept whole. For (0,0),(1,0),(1,1),(0,0) the last point goes
        // and the close flag then lands on (1,1).
        if (last - start > 1 && points.get(last).equals(points.get(start))) {
            points.remove(last);
            types.remove(last);
        }
    }

    public int getFillMode() {
        return fillMode;
    }

    public void setFillMode(int value) {
        fillMode = value;
    }

    public int getPointCount() {
        return points.size();
    }

    public FloatPoint[] getPathPoints() {
        FloatPoint[] result = new FloatPoint[points.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = points.get(i).copy();
        }
        return result;
    }

    public byte[] getPathTypes() {
        byte[] result = new byte[types.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = types.get(i);
        }
        return result;
    }

    public FloatPoint getLastPoint() {
        if (points.isEmpty()) {
            throw new ArgumentException("The path has no points");
        }
        return points.get(points.size() - 1).copy();
    }

    public void addLine(FloatPoint p1, FloatPoint p2) {
        addLine(p1.getX(), p1.getY(), p2.getX(), p2.getY());
    }

    /** Joins the line to the open figure, leaving out its start when it is the last point. */
    public void addLine(float x1, float y1, float x2, float y2) {
        // For an open figure ending at (5,5), addLine(5,5,9,9) adds only (9,9); after a close,
        // both points are added and (5,5) starts a new figure.
        if (startFigure || points.isEmpty() || !points.get(points.size() - 1).equals(new FloatPoint(x1, y1))) {
            append(x1, y1, LINE);
        }
        append(x2, y2, LINE);
    }

    public void addLines(FloatPoint[] pts) {
        if (pts == null) {
            throw new ArgumentNullException("points");
        }
        for (int i = 0; i < pts.length; i++) {
            // Only the first of the points can be skipped, and only when it repeats the open
            // figure's last point.
            if (i == 0 && !startFigure && !points.isEmpty() && points.get(points.size() - 1).equals(pts[0])) {
                continue;
            }
            append(pts[i].getX(), pts[i].getY(), LINE);
        }
    }

    public void addPolygon(FloatPoint[] pts) {
        if (pts == null) {
            throw new ArgumentNullException("points");
        }
        // A polygon always starts its own figure and is closed at once, so it never joins an open
        // figure.
        startFigure = true;
        for (FloatPoint p : pts) {
            append(p.getX(), p.getY(), LINE);
        }
        closeFigure();
    }

    public void addRectangle(IntRect rect) {
        addRectangle(new FloatRect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()));
    }

    public void addRectangle(FloatRect rect) {
        // A zero width or height adds nothing; negative sizes are not checked and give a mirrored
        // rectangle.
        if (rect.getWidth() == 0 || rect.getHeight() == 0) {
            return;
        }
        addPolygon(new FloatPoint[]{
                new FloatPoint(rect.getLeft(), rect.getTop()),
                new FloatPoint(rect.getRight(), rect.getTop()),
                new FloatPoint(rect.getRight(), rect.getBottom()),
                new FloatPoint(rect.getLeft(), rect.getBottom())});
    }

    /** Adds the elliptic arc, angles in degrees clockwise from the x axis. */
    public void addArc(float x, float y, float width, float height, float startAngle, float sweepAngle) {
        // AWT angles run counterclockwise in a y-down space, hence the sign change.
        Arc2D.Float arc = new Arc2D.Float(x, y, width, height, -startAngle, -sweepAngle, Arc2D.OPEN);
        // Read before the loop, as the loop clears startFigure after the first point.
        boolean joined = !startFigure;
        GraphicsPath part = new GraphicsPath(arc);
        for (int i = 0; i < part.points.size(); i++) {
            FloatPoint p = part.points.get(i);
            byte type = part.types.get(i);
            // When a figure is open, the arc's first point becomes a line from the current last
            // point instead of a new start.
            if (i == 0 && joined) {
                type = LINE;
            }
            points.add(p);
            // With no open figure the first arc point becomes START; later points keep the arc's
            // own types.
            types.add(startFigure ? START : type);
            startFigure = false;
        }
    }

    /** Appends the figures of the other path; with connect its first figure joins the open one. */
    public void addPath(GraphicsPath path, boolean connect) {
        if (path == null) {
            throw new ArgumentNullException("addingPath");
        }
        for (int i = 0; i < path.points.size(); i++) {
            byte type = path.types.get(i);
            if (i == 0) {
                // The other path's first point joins the open figure only with connect, an open
                // figure and at least one point here; otherwise it starts a new figure.
                type = connect && !startFigure && !points.isEmpty() ? LINE : START;
            }
            points.add(path.points.get(i).copy());
            types.add(type);
        }
        // The open or closed state now follows the last figure appended; an empty path changes
        // nothing.
        startFigure = path.points.isEmpty() ? startFigure : path.startFigure;
    }

    /** Closes the open figure; the next point starts a new one. */
    public void closeFigure() {
        // On an empty path or an already closed figure no point is marked, but the next point
        // still starts a figure.
        if (!points.isEmpty() && !startFigure) {
            int last = types.size() - 1;
            types.set(last, (byte) (types.get(last) | CLOSE));
        }
        startFigure = true;
    }

    public void closeAllFigures() {
        for (int i = 0; i < types.size(); i++) {
            // A figure ends at the last point or at the point just before a START.
            boolean figureEnd = i == types.size() - 1 || (types.get(i + 1) & TYPE_MASK) == START;
            if (figureEnd) {
                types.set(i, (byte) (types.get(i) | CLOSE));
            }
        }
        startFigure = true;
    }

    public boolean hasCurves() {
        for (byte t : types) {
            if ((t & TYPE_MASK) == BEZIER) {
                return true;
            }
        }
        return false;
    }

    public boolean hasMultipleFigures() {
        int figures = 0;
        for (byte t : types) {
            // Counts START types and stops at the second one.
            if ((t & TYPE_MASK) == START && ++figures > 1) {
                return true;
            }
        }
        return false;
    }

    /** Whether some figure of the path is not closed. */
    public boolean isOpen() {
        // An empty path has no figure end and so counts as closed.
        for (int i = 0; i < types.size(); i++) {
            boolean figureEnd = i == types.size() - 1 || (types.get(i + 1) & TYPE_MASK) == START;
            if (figureEnd && (types.get(i) & CLOSE) == 0) {
                return true;
            }
        }
        return false;
    }

    /** One path per figure; with closeFigures each of them is closed. */
    public GraphicsPath[] splitFigures(boolean closeFigures) {
        ArrayList<GraphicsPath> result = new ArrayList<GraphicsPath>();
        GraphicsPath current = null;
        for (int i = 0; i < points.size(); i++) {
            // The first point opens a part even when its type is not START, so no point is lost.
            if ((types.get(i) & TYPE_MASK) == START || current == null) {
                if (current != null) {
                    result.add(current);
                }
                current = new GraphicsPath(fillMode);
                // A part with an unclosed last figure stays open, so points appended to it
                // continue that figure.
                current.startFigure = false;
            }
            current.points.add(points.get(i).copy());
            current.types.add(types.get(i));
            if ((types.get(i) & CLOSE) != 0) {
                current.startFigure = true;
            }
        }
        if (current != null) {
            result.add(current);
        }
        if (closeFigures) {
            for (GraphicsPath p : result) {
                // On a part that is already closed this only sets startFigure again.
                p.closeFigure();
            }
        }
        return result.toArray(new GraphicsPath[0]);
    }

    public void transform(Matrix matrix) {
        if (matrix == null) {
            throw new ArgumentNullException("matrix");
        }
        AffineTransform t = matrix.getAffineTransform();
        // Changes the stored points in place; copies made earlier keep their own coordinates.
        for (FloatPoint p : points) {
            Point2D.Float d = new Point2D.Float();
            t.transform(new Point2D.Float(p.getX(), p.getY()), d);
            p.setX(d.x);
            p.setY(d.y);
        }
    }

    /** The AWT path drawing this path. */
    public GeneralPath getPath() {
        GeneralPath path = new GeneralPath(fillMode == 1 ? Path2D.WIND_NON_ZERO : Path2D.WIND_EVEN_ODD);
        int i = 0;
        while (i < points.size()) {
            FloatPoint p = points.get(i);
            int type = types.get(i) & TYPE_MASK;
            if (type == START) {
                path.moveTo(p.getX(), p.getY());
            } else if (type == BEZIER && i + 2 < points.size()) {
                FloatPoint p2 = points.get(i + 1);
                FloatPoint p3 = points.get(i + 2);
                path.curveTo(p.getX(), p.getY(), p2.getX(), p2.getY(), p3.getX(), p3.getY());
                i += 2;
            } else {
                path.lineTo(p.getX(), p.getY());
            }
            // After a curve i points to its third point, so the close flag is read from the last
            // point drawn: types 0,3,3,0x83 give moveTo, curveTo, closePath.
            if ((types.get(i) & CLOSE) != 0) {
                path.closePath();
            }
            i++;
        }
        return path;
    }

    /** Same as {@link #getPath()}. */
    public Shape getPathShape() {
        return getPath();
    }

    @Override
    public Object copy() {
        return deepClone();
    }

    public GraphicsPath deepClone() {
        GraphicsPath result = new GraphicsPath(fillMode);
        for (int i = 0; i < points.size(); i++) {
            result.points.add(points.get(i).copy());
            result.types.add(types.get(i));
        }
        result.startFigure = startFigure;
        return result;
    }

    @Override
    public Rectangle getBounds() {
        // Each Shape method rebuilds the AWT path, so repeated calls repeat that work.
        return getPath().getBounds();
    }

    @Override
    public Rectangle2D getBounds2D() {
        return getPath().getBounds2D();
    }

    @Override
    public boolean contains(double x, double y) {
        return getPath().contains(x, y);
    }

    @Override
    public boolean contains(Point2D p) {
        return getPath().contains(p);
    }

    @Override
    public boolean intersects(double x, double y, double w, double h) {
        return getPath().intersects(x, y, w, h);
    }

    @Override
    public boolean intersects(Rectangle2D r) {
        return getPath().intersects(r);
    }

    @Override
    public boolean contains(double x, double y, double w, double h) {
        return getPath().contains(x, y, w, h);
    }

    @Override
    public boolean contains(Rectangle2D r) {
        return getPath().contains(r);
    }

    @Override
    public PathIterator getPathIterator(AffineTransform at) {
        return getPath().getPathIterator(at);
    }

    @Override
    public PathIterator getPathIterator(AffineTransform at, double flatness) {
        return getPath().getPathIterator(at, flatness);
    }
}
