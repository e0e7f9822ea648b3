/*
 * Brush-creation record that wraps a FillSpec, which supplies both the encoded bytes and, during
 * playback, the paint handed to the writer. fromObject builds one from a brush object, and
 * toPenRecord reuses its fill color for a pen.
 */
package com.aspose.ocr.internal;

import java.awt.Color;

public final class BrushRecord extends MetafileRecordBase {

    FillSpec brushData;

    BrushRecord() {
    }

    public BrushRecord(FillSpec brushData) {
        this.brushData = brushData;
    }

    public BrushRecord(int extra, Color color, int pattern) {
        // FillSpec takes pattern first and extra last, the reverse of this constructor's order.
        brushData = new FillSpec(pattern, color, extra);
    }

    private Color backColor = null;

    /**
     * A BrushProxy gives extra 2, its fore color, and its hatch style when that is 6 or less
     * (otherwise 0), and it also sets backColor. A SolidBrush gives only its color, and any other
     * paint falls back to black with extra and pattern 0.
     */
    static public BrushRecord fromObject(TransformablePaint paint) {

        Color color = Color.BLACK;
        int extra = 0;
        int pattern = 0;

        if(paint instanceof BrushProxy){
	
            extra = 2;
	
            BrushProxy gdiPlusBrush = (BrushProxy)paint;
            pattern = gdiPlusBrush.getHatchStyle() <= 6 ? gdiPlusBrush.getHatchStyle() : 0;

            color = NamedArgbColor.toAwtColor(gdiPlusBrush.getForeColor());
        } else if (paint instanceof SolidBrush) {
            color = NamedArgbColor.toAwtColor(((SolidBrush)paint).getBrush());
        }

        BrushRecord brushRecord = new BrushRecord(extra, color, pattern);

        if(paint instanceof BrushProxy){
            brushRecord.backColor = NamedArgbColor.toAwtColor(((BrushProxy)paint).getBackColor());
        }

        return brushRecord;
    }

    public PenRecord toPenRecord() {
        return new PenRecord(brushData.fillColor);
    }

    public int getType() {
        return 0x02FC;
    }

    public int getDataSize() {
        return brushData.getSize();
    }

    public int encode(byte[] buffer, int index) {
        return brushData.writeTo(buffer, index);
    }

    public void write(
        RecordWriter writer,
        RenderableGraphic owner,
        int index) throws MetafileException {

        // Adds the paint created from brushData to the writer as a new object before the base
        // write.
        writer.addObject(brushData.createPaint());
        super.write(writer, owner, index);
    }

    public Color getBackColor() {
        return backColor;
    }
}
