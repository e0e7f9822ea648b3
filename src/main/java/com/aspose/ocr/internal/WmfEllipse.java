/*
 * A record that draws the ellipse inscribed in its rectangle: it fills the interior first, strokes
 * the outline only when a pen is selected, then runs the base playback.
 */
package com.aspose.ocr.internal;

import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;

public final class WmfEllipse extends WmfRectangleRecord {
    public WmfEllipse(Rectangle rect) {
        super(rect);

    }

    public WmfEllipse() {
    }

    @Override
    public int getFunction() {
        return 1048;
    }

    @Override
    public void play(RenderContext context, Metafile stream, int recordNumber) throws MetafileException {
        Ellipse2D.Float rct = new Ellipse2D.Float(rect.x, rect.y, rect.width, rect.height);
        context.fillShape(rct);
        if (context.hasPen())
            context.drawShape(rct);

        super.play(context, stream, recordNumber);
    }
}
