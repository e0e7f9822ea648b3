/*
 * Base for readers of eight-byte pixels with 16-bit little-endian blue, green, red and alpha
 * channels. Its per-pixel reader copies all four full-width values into the region as red, green,
 * blue, alpha. combineAlpha gives subclasses an 8-bit alpha from the two alpha bytes.
 */
package com.aspose.ocr.internal;

public abstract class Rgba64Reader extends PixelReader {
    
    protected Rgba64Reader(Bitmap bmp, Options options, BitmapInfo info) {
        super(bmp, options, info);
    }

    @Override
    protected PixelLoop.PixelAction createReader() {
        return new PixelLoop.PixelAction() {
            @Override
            public void apply(PixelRegion region, PixelStream stream) {
                int b = stream.readByte() & 0xff;
                int bh = stream.readByte() & 0xff;
                int g = stream.readByte() & 0xff;
                int gh = stream.readByte() & 0xff;
                int r = stream.readByte() & 0xff;
                int rh = stream.readByte() & 0xff;
                int a = stream.readByte() & 0xff;
                int ah = stream.readByte() & 0xff;

                b = (bh << 8 | b);
                g = (gh << 8 | g);
                r = (rh << 8 | r);
                a = (ah << 8 | a);

                region.writeSample(r);
                region.writeSample(g);
                region.writeSample(b);
                region.writeSample(a);
            }
        };
    }

    protected int combineAlpha(int low, int high) {
        int a = 256 * high;
        a += low;

        // The 16-bit alpha is divided by 32. For example, 0x1FE0 gives exactly 255, while any
        // value from 0x2000 up exceeds 255 and is narrowed by ChannelConverter.convert instead.
        if ((a >> 5) > 255) {
            return ChannelConverter.convert(a) & 0xff;
        }

        return (a >> 5) & 0xff;
    }
}
