/*
 * Reads one eight-byte pixel stored as premultiplied 16-bit channels and returns an 8-bit ARGB
 * int. Each color channel is passed with its alpha to ChannelConverter.convertPremultiplied, and
 * the red call also supplies the alpha byte. If that call throws IllegalStateException, the
 * channel is narrowed with convert and divided by the combined 8-bit alpha, and alpha becomes that
 * combined value.
 */
package com.aspose.ocr.internal;

public class PremultipliedArgbReader extends Rgba64Reader {

    public PremultipliedArgbReader(Bitmap bmp, Options options, BitmapInfo info) {
        super(bmp, options, info);
    }

    @Override
    protected int readPixel(PixelStream stream) {
        // Hex channel order: ALPHA RED GREEN BLUE
        int b = stream.readByte() & 0xff;
        int bh = stream.readByte() & 0xff;
        int g = stream.readByte() & 0xff;
        int gh = stream.readByte() & 0xff;
        int r = stream.readByte() & 0xff;
        int rh = stream.readByte() & 0xff;
        int a = stream.readByte() & 0xff;
        int ah = stream.readByte() & 0xff;

        int a_8bit = combineAlpha(a, ah);

        int alpha;
        int red;
        try {
            // The alpha bytes go in the top 16 bits and the 16-bit channel in the bottom 16; the
            // result carries alpha in bits 8-15 and red in bits 0-7.
            int value = ChannelConverter.convertPremultiplied((long)(ah << 24 | a << 16 | rh << 8 | r));
            alpha = (value >> 8) & 0xff;
            red = value & 0xff;
        } catch (IllegalStateException e) {
            alpha = a_8bit;
            red = ChannelConverter.convert(rh << 8 | r) & 0xff;

            if (a_8bit != 0) {
                // Example: red 100 with alpha 200 becomes 100 * 255 / 200 = 127; a zero alpha
                // leaves the channel unscaled rather than dividing by zero.
                red = (red * 255) / a_8bit;
            }
        }

        int green;
        try {
            green = ChannelConverter.convertPremultiplied((long)(ah << 24 | a << 16 | gh << 8 | g)) & 0xff;
        } catch (IllegalStateException e) {
            // A failure on green or blue also resets alpha to the combined value, replacing what
            // the red call returned.
            alpha = a_8bit;
            green = ChannelConverter.convert(gh << 8 | g) & 0xff;

            if (a_8bit != 0) {
                green = (green * 255) / a_8bit;
            }
        }

        int blue;
        try {
            blue = ChannelConverter.convertPremultiplied((long)(ah << 24 | a << 16 | bh << 8 | b)) & 0xff;
        } catch (IllegalStateException e) {
            alpha = a_8bit;
            blue = ChannelConverter.convert(bh << 8 | b) & 0xff;

            if (a_8bit != 0) {
                blue = (blue * 255) / a_8bit;
            }
        }

        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }
}
