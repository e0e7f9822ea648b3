/*
 * Base for records that carry a list of points: a 16-bit count followed by 4 bytes per point, so
 * three points take 2 + 12 = 14 bytes. The count is cast to a short when written.
 */
package com.aspose.ocr.internal;

import java.awt.Point;

abstract class PointArrayRecord extends MetafileRecordBase {

    Point[] points;

    PointArrayRecord() {
    }

    PointArrayRecord(Point[] points) {
        this.points = points;
    }

    public int getDataSize() {
        return 2 + points.length * 4;
    }

    public int encode(byte[] buffer, int index) {

        ByteWriter.writeShort(buffer, index, (short)points.length);
        index += 2;

        for(int i = 0; i < points.length; i++) {
            ByteWriter.writePoint(buffer, index, points[i]);
            index += 4;
        }

        return index;
    }
}
