/*
 * Single-point record of type 0x0213 that is encoded by PointParamRecord; playback passes its x
 * and y to writer.lineTo and then runs the base write.
 */
package com.aspose.ocr.internal;

public final class LineToRecord extends PointParamRecord {

    public LineToRecord() {
    }

    public LineToRecord(int x, int y) {
        super(x, y);
    }

    public int getType() {
        return 0x0213;
    }

    public void write(
        RecordWriter writer,
        RenderableGraphic owner,
        int index) throws MetafileException {

        writer.lineTo(this.point.x, this.point.y);
        super.write(writer, owner, index);
    }
}
