/*
 * Single-point record of type 0x214 that is encoded by PointParamRecord; playback passes its x and
 * y to writer.moveTo and then runs the base write.
 */
package com.aspose.ocr.internal;

public final class MoveToRecord extends PointParamRecord {

    public MoveToRecord() {
    }

    public MoveToRecord(int x, int y) {
        super(x, y);
    }

    public int getType() {
        return 0x214;
    }

    public void write(
        RecordWriter writer,
        RenderableGraphic owner,
        int index) throws MetafileException {

        writer.moveTo(this.point.x, this.point.y);
        super.write(writer, owner, index);
    }
}
