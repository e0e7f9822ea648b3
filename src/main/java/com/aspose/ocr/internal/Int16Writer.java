/*
 * Per-pixel writer base that takes one sample per pixel from the image region and emits it as two
 * little-endian bytes. The (short) cast sign-extends, but writePixel masks each byte, so only the
 * low 16 bits reach the stream; e.g. 0x1234 yields 0x34 then 0x12.
 */
package com.aspose.ocr.internal;

public abstract class Int16Writer extends PackedWriter {

    protected Int16Writer(Bitmap bitmap, Options options) {
        super(bitmap, options);
    }

    @Override
    protected PixelLoop.PixelAction createWriter() {
        return new PixelLoop.PixelAction() {
            @Override
            public void apply(PixelRegion region, PixelStream stream) {
                int color = region.readSample();
                writePixel((short)color, stream);
            }
        };
    }

    @Override
    protected void writePixel(int color, PixelStream stream) {
        stream.writeByte((byte)((color >> 0) & 0xff));
        stream.writeByte((byte)((color >> 8) & 0xff));
    }

    @Override
    protected abstract int convertColor(int value);
}
