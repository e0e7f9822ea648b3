package com.aspose.ocr.internal;

import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;

public final class EllipseRecord extends RectangleRecordBase {

    public EllipseRecord(Rectangle rectangle) {
        super(rectangle);
    }

    public EllipseRecord() {
    }

    public int getType() {
        return 0x0418;
    }

    public void write(
        RecordWriter writer,
        RenderableGraphic owner,
        int index) throws MetafileException {

        Ellipse2D.Float ellipse = new Ellipse2D.Float(this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
        // The fill is added only when filling is enabled, and the outline is drawn over it.
        if (writer.isFillEnabled()) {
            writer.fillShape(ellipse);
        }
        writer.drawShape(ellipse);
        super.write(writer, owner, index);
    }
}
