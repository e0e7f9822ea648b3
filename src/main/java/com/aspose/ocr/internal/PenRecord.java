/*
 * Pen-creation record that holds a style bit set, a width and a color. It encodes them into 10
 * bytes, and on playback it adds a ShapeStyle built from them to the writer's objects.
 */
package com.aspose.ocr.internal;

import java.awt.Color;

public final class PenRecord extends MetafileRecordBase {

    short penStyle;
    short width;
    Color color;

    PenRecord() {
    }

    /**
     * A pen built only from a color keeps its style and width at 0.
     */
    public PenRecord(Color color) {
        this.color = color;
    }

    /**
     * Line join 0 or 1 sets 0x2000 or 0x1000, end cap 0 or 1 sets 0x200 or 0x100, other values set
     * neither bit, and the dash style is ORed in. Join 1, cap 0 and dash 2 give 0x1202, and the
     * width is truncated to a short.
     */
    public PenRecord(Pen pen) {

        color = NamedArgbColor.toAwtColor(pen.getBrushSource());

        short style = 0;
        short inclusion = 0;

        // Line join bits
        switch(pen.getLineJoin()) {
            case 0:
                style |= 0x2000;
                break;
            case 1:
                style |= 0x1000;
                break;
        }

        // End cap bits
        switch(pen.getEndCap()) {
            case 0:
                inclusion = 0x200;
                break;
            case 1:
                inclusion = 0x100;
                break;
        }

        style |= pen.getDashStyle();

        penStyle = (short)(style | inclusion);
        width = (short)pen.getWidth();
    }

    public int getType() {
        return 762;
    }

    public int getDataSize() {
        return 10;
    }

    public int encode(byte[] buffer, int index) {

        // The width is written twice, filling the two shorts between the style and the 4-byte
        // color.
        ByteWriter.writeShort(buffer, index, penStyle);
        index += 2;
        ByteWriter.writeShort(buffer, index, width);
        index += 2;
        ByteWriter.writeShort(buffer, index, width);
        index += 2;
        ByteWriter.writeColor(buffer, index, color);
        index += 4;
        return index;
    }

    public void write(
        RecordWriter writer,
        RenderableGraphic owner,
        int index) throws MetafileException {

        writer.addObject(new ShapeStyle(ShapeStyle.createStroke(penStyle, width), color));
        super.write(writer, owner, index);
    }
}
