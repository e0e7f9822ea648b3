/*
 * Single-point record of type 529 that is encoded by PointParamRecord; playback passes its x and y
 * to writer.offsetOrigin and then runs the base write.
 */
package com.aspose.ocr.internal;

public final class OffsetRecord extends PointParamRecord {

    public OffsetRecord() {
    }

    public OffsetRecord(int x, int y) {
        super(x, y);
    }

    public int getType() {
        return 529;
    }

    public void write(
        RecordWriter writer,
        RenderableGraphic owner,
        int index) throws MetafileException {

        writer.offsetOrigin(point.x, point.y);
        super.write(writer, owner, index);
    }
}
