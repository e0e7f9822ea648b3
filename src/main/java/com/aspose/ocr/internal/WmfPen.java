/*
 * A record that creates a pen. It stores a style bit mask, a width and a color, serializes them as
 * a 10-byte body, and on playback adds a pen object to the context's object table.
 */
package com.aspose.ocr.internal;

import java.awt.Color;

public final class WmfPen extends WmfRecord {
    short style;
    short width;
    Color color;

    WmfPen() {
    }

    public WmfPen(Color color0) {
        color = color0;
    }

    public WmfPen(WmfPenSource pen) {
        color = NamedArgbColor.toAwtColor(pen.getColor());
        // Join 0 maps to 8192 and join 1 to 4096; cap 0 maps to 512 and cap 1 to 256; any other
        // value adds no bits. For example, dash style 1, join 0 and cap 1 give a style of 1 | 8192
        // | 256 = 8449.
        int joinStyle = 0;
        switch (pen.getLineJoin()) {
            case 0:
                joinStyle = 8192;
                break;
            case 1:
                joinStyle = 4096;
                break;
            default:
                break;
        }

        int capStyle = 0;
        switch (pen.getLineCap()) {
            case 0:
                capStyle = 512;
                break;
            case 1:
                capStyle = 256;
                break;
            default:
                break;
        }

        style = (short) (pen.getDashStyle() | joinStyle | capStyle);
        // The float width is truncated, so 2.7 becomes 2.
        width = (short) (int) pen.getWidth();
    }

    @Override
    public int getFunction() {
        return 762;
    }

    @Override
    public int getSize() {
        return 10;
    }

    @Override
    public int write(byte[] buffer, int offset) {
        int i = offset;
        WmfWriter.writeShort(buffer, i, style);
        i += 2;
        WmfWriter.writeShort(buffer, i, width);
        i += 2;
        // The width is written twice, filling two 16-bit fields before the 4-byte color.
        WmfWriter.writeShort(buffer, i, width);
        i += 2;
        WmfWriter.writeColor(buffer, i, color);
        return i + 4;
    }

    @Override
    public void play(RenderContext context, Metafile stream, int recordNumber) throws MetafileException {
        context.addObject(new WmfPenObject(WmfPenObject.createStroke(style, width), color));
        super.play(context, stream, recordNumber);
    }
}
