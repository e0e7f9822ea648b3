/*
 * Decodes six-byte pixels holding little-endian 16-bit blue, green and red. The per-pixel reader
 * used for same-format copies writes the three full 16-bit values to the region. readPixel, used
 * when formats differ, narrows each channel to 8 bits through ChannelConverter.convert and returns
 * an opaque ARGB int.
 */
package com.aspose.ocr.internal;

public class Rgb48Reader extends PixelReader {

    public Rgb48Reader(Bitmap bmp, Options options, BitmapInfo info) {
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

                b = bh << 8 | b;
                g = gh << 8 | g;
                r = rh << 8 | r;

                // Samples go out red first, the reverse of their order in the input.
                region.writeSample(r);
                region.writeSample(g);
                region.writeSample(b);
            }
        };
    }

    @Override
    protected int readPixel(PixelStream stream) {
        int b = stream.readByte() & 0xff;
        int bh = stream.readByte() & 0xff;
        int g = stream.readByte() & 0xff;
        int gh = stream.readByte() & 0xff;
        int r = stream.readByte() & 0xff;
        int rh = stream.readByte() & 0xff;

        b = (bh << 8 | b);
        g = (gh << 8 | g);
        r = (rh << 8 | r);

        b = ChannelConverter.convert(b) & 0xff;
        g = ChannelConverter.convert(g) & 0xff;
        r = ChannelConverter.convert(r) & 0xff;

        return 0xff000000 | (r << 16) | (g << 8) | b;
    }
}
