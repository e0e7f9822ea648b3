/*
 * A record that draws dib.image from a source rectangle into a destination rectangle using a
 * raster operation. It serializes those parameters followed by the dib data.
 */
package com.aspose.ocr.internal;

import java.awt.Rectangle;

public final class WmfStretchDibRecord extends WmfRecord {
    int rasterOp;
    short colorUsage;
    Rectangle sourceRect;
    Rectangle destRect;
    DibInfo dib;

    public WmfStretchDibRecord() { }

    public WmfStretchDibRecord(DibInfo dibInfo, Rectangle sourceRect0, Rectangle destRect0) {
        // SRCCOPY
        rasterOp = 13369376;
        dib = dibInfo;
        sourceRect = sourceRect0;
        destRect = destRect0;
    }

    @Override
    public int getFunction() {
        return 3907;

    }

    @Override
    public int getSize()
    {
        // The 22 fixed bytes are 4 for the raster operation, 2 for color usage and eight 2-byte
        // rectangle fields; the dib's own size is added after them.
        return 22 + dib.getSize();
    }

    @Override
    public int write(byte[] buffer, int offset) {
        int i = offset;
        WmfWriter.writeInt(buffer, i, rasterOp);
        i += 4;
        WmfWriter.writeShort(buffer, i, colorUsage);
        i += 2;
        // Rectangle fields go in reverse order (height, width, y, x), with source before
        // destination, and each is cast to short.
        WmfWriter.writeShort(buffer, i, (short) sourceRect.height);
        i += 2;
        WmfWriter.writeShort(buffer, i, (short) sourceRect.width);
        i += 2;
        WmfWriter.writeShort(buffer, i, (short) sourceRect.y);
        i += 2;
        WmfWriter.writeShort(buffer, i, (short) sourceRect.x);
        i += 2;
        WmfWriter.writeShort(buffer, i, (short) destRect.height);
        i += 2;
        WmfWriter.writeShort(buffer, i, (short) destRect.width);
        i += 2;
        WmfWriter.writeShort(buffer, i, (short) destRect.y);
        i += 2;
        WmfWriter.writeShort(buffer, i, (short) destRect.x);
        i += 2;
        // dib.write returns the offset after its data, which becomes this record's end offset.
        i = dib.write(buffer, i);
        return i;
    }

    @Override
    public void play(RenderContext context, Metafile stream, int recordNumber) throws MetafileException {
        // Playback passes rasterOp, destRect and sourceRect to the context; colorUsage keeps its
        // default of 0 when the three-argument constructor is used.
        context.drawImage(rasterOp, dib.image, destRect, sourceRect);
        super.play(context, stream, recordNumber);
    }
}
