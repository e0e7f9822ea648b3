/*
 * Reads two bytes per pixel as a little-endian 16-bit value and stores it as one sample in the
 * image region. Example: bytes 0x34 then 0x12 give 0x1234.
 */
package com.aspose.ocr.internal;

abstract class Int16Reader extends PixelReader {

    protected Int16Reader(Bitmap bmp, Options options, BitmapInfo info) {
        super(bmp, options, info);
    }

    @Override
    protected PixelLoop.PixelAction createReader() {
        return new PixelLoop.PixelAction() {
            @Override
            public void apply(PixelRegion region, PixelStream stream) {
                region.writeSample(readPixel(stream));
            }
        };
    }

    @Override
    protected int readPixel(PixelStream stream) {
        int v0 = stream.readByte() & 0xff;
        int v1 = stream.readByte() & 0xff;
        return (v1 << 8) | v0;
    }
}
