package com.aspose.ocr.internal;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;

public final class ArcRecord extends ArcRecordBase
{
    public ArcRecord(Rectangle rectangle, Point start, Point end) {
        super(rectangle, start, end);
    }

    public ArcRecord() {
    }

    public int getType() {
        return 2071;
    }

    public void write(
        RecordWriter writer,
        RenderableGraphic owner,
        int index) throws MetafileException {

        // The arc is open, so it is drawn as an outline with the pen.
        writer.drawShape(createArc(writer.state.arcDirection, Arc2D.OPEN));
        super.write(writer, owner, index);
    }
}
