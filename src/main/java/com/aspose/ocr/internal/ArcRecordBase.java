/*
 * Base for arc-shaped records that adds a start point and an end point to a bounding rectangle. It
 * encodes the two points ahead of the rectangle's data and builds an Arc2D by measuring each
 * point's angle around the rectangle's center.
 */
package com.aspose.ocr.internal;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;

abstract class ArcRecordBase extends RectangleRecordBase
{
    Point start;
    Point end;

    protected ArcRecordBase() {
    }

    protected ArcRecordBase(Rectangle rectangle, Point start, Point end) {
        super(rectangle);
        this.start = start;
        this.end = end;
    }

    public int getDataSize() {
        // Adds two points of 4 bytes each to the rectangle's data.
        return super.getDataSize() + 8;
    }

    public int encode(byte[] buffer, int index) {
        // The end point is written before the start point, and the rectangle's data follows them.
        ByteWriter.writePointSwapped(buffer, index, this.end);
        index += 4;
        ByteWriter.writePointSwapped(buffer, index, this.start);
        index += 4;
        return super.encode(buffer, index);
    }

    /**
     * Angles are in degrees, counterclockwise from the positive x axis. With direction 2 the end
     * is moved below the start, giving a negative extent; otherwise it is moved above it. Start 90
     * and end 0 give an extent of 270, or -90 with direction 2, and equal angles become a full
     * 360-degree sweep.
     */
    protected final Arc2D.Float createArc(int direction, int arcType) {

        float start = angleOf(this.start);
        float end = angleOf(this.end);

        if (direction == 2) {
            if (end > start) {
                end -= 360;
            }
        } else if (end < start) {
            end += 360;
        }
        float extent = end - start;
        if (Math.abs(extent) < 0.00001) {
            extent = 360;
        }

        return new Arc2D.Float(this.bounds, start, extent, arcType);
    }

    private final float angleOf(Point point) {

        double cx = this.bounds.getCenterX();
        double cy = this.bounds.getCenterY();

        double ux = point.x - cx;
        double uy = point.y - cy;

        double d = Math.sqrt(ux * ux + uy * uy);
        ux /= d;
        uy /= d;

        // Negating atan2 flips the downward y axis, so a point straight above the center gives 90
        // and one to its right gives 0; a point exactly at the center makes d zero and the angle
        // NaN.
        float angle =  (float)(- Math.atan2(uy, ux) * 180 / Math.PI);
        if (angle < 0) {
            angle += 360;
        }

        return angle;
    }
}
