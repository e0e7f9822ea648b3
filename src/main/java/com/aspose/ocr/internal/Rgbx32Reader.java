/*
 * Decodes four-byte pixels stored blue, green, red, alpha. The per-pixel reader packs them into
 * one ARGB int and stores it as a single region sample. readPixel, used when formats differ,
 * builds the same int but forces alpha to 255 when getFormat() returns 139273.
 */
package com.aspose.ocr.internal;

public class Rgbx32Reader extends PixelReader {

    public Rgbx32Reader(Bitmap bmp, Options options, BitmapInfo info) {
        super(bmp, options, info);
    }

    @Override
    protected PixelLoop.PixelAction createReader() {
        return new PixelLoop.PixelAction() {
            @Override
            public void apply(PixelRegion region, PixelStream stream) {
                int b = stream.readByte() & 0xff;
                int g = stream.readByte() & 0xff;
                int r = stream.readByte() & 0xff;
                int a = stream.readByte() & 0xff;

                int rgb = (a << 24) | (r << 16) | (g << 8) | b;
                region.writeSample(rgb);
            }
        };
    }

    @Override
    protected int readPixel(PixelStream stream) {
        int b = stream.readByte() & 0xff;
        int g = stream.readByte() & 0xff;
        int r = stream.readByte() & 0xff;
        int a = stream.readByte() & 0xff;

        a = (getFormat() == 139273) ? 255 : a;

        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
