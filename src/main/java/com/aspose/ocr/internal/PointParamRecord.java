/*
 * Base for records with a single point, encoded as 4 bytes with y before x. Each coordinate is
 * cast to 16 bits, so an x of 70000 is stored as 4464.
 */
package com.aspose.ocr.internal;

import java.awt.Point;

abstract class PointParamRecord extends MetafileRecordBase {

    Point point;

    PointParamRecord() {
    }

    public PointParamRecord(int x, int y) {
        point = new Point(x, y);
    }

    public int getDataSize() {
        return 4;
    }

    public int encode(byte[] buffer, int index) {

        ByteWriter.writeShort(buffer, index, (short)point.y);
        index += 2;
        ByteWriter.writeShort(buffer, index, (short)point.x);
        index += 2;

        return index;
    }
}
