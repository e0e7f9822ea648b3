/*
 * Reads one eight-byte pixel as four little-endian 16-bit channels in blue, green, red, alpha
 * order and packs it into a 32-bit ARGB int. Red, green and blue are narrowed to 8 bits through
 * ChannelConverter.convert, and alpha through the inherited combineAlpha.
 */
package com.aspose.ocr.internal;

public class Argb64Reader extends Rgba64Reader {

    public Argb64Reader(Bitmap bmp, Options options, BitmapInfo info) {
        super(bmp, options, info);
    }

    @Override
    protected int readPixel(PixelStream stream) {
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

        b = ChannelConverter.convert(b) & 0xff;
        g = ChannelConverter.convert(g) & 0xff;
        r = ChannelConverter.convert(r) & 0xff;
        a = combineAlpha(a, ah);

        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
