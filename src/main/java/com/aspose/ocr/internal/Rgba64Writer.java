/*
 * Writes eight-byte pixels from four region samples per pixel, each as two little-endian bytes.
 * The samples are read into b, g, r, a but written r, g, b, a, so the first and third samples of
 * each pixel trade places while the second and fourth keep theirs. Sample bits above 16 are
 * dropped.
 */
package com.aspose.ocr.internal;

public abstract class Rgba64Writer extends Short16Writer {

    protected Rgba64Writer(Bitmap bitmap, Options options) {
        super(bitmap, options);
    }

    @Override
    protected PixelLoop.PixelAction createWriter() {
        return new PixelLoop.PixelAction() {
            @Override
            public void apply(PixelRegion region, PixelStream stream) {
                int b = region.readSample();
                int g = region.readSample();
                int r = region.readSample();
                int a = region.readSample();

                stream.writeByte((byte)((r >> 0) & 0xff));
                stream.writeByte((byte)((r >> 8) & 0xff));
                stream.writeByte((byte)((g >> 0) & 0xff));
                stream.writeByte((byte)((g >> 8) & 0xff));
                stream.writeByte((byte)((b >> 0) & 0xff));
                stream.writeByte((byte)((b >> 8) & 0xff));
                stream.writeByte((byte)((a >> 0) & 0xff));
                stream.writeByte((byte)((a >> 8) & 0xff));
            }
        };
    }
}
