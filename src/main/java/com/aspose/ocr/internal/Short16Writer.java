/*
 * Base writer whose convertColor returns its input unchanged. It adds toShortBytes, which widens
 * one byte through ChannelConverter.convert into a two-byte little-endian pair.
 */
package com.aspose.ocr.internal;

public abstract class Short16Writer extends PackedWriter {

    protected Short16Writer(Bitmap bitmap, Options options) {
        super(bitmap, options);
    }

    protected byte[] toShortBytes(byte color) {
        byte[] bytes = new byte[2];
        int result = ChannelConverter.convert(color);

        // Results above 255 keep their high byte; otherwise the high byte is written as zero,
        // which also drops the sign bits of a negative result.
        if (result > 255) {
            bytes[0] = (byte)(result & 0xff);
            bytes[1] = (byte)((result >> 8) & 0xff);
        } else {
            bytes[0] = (byte)(result & 0xff);
            bytes[1] = (byte)0;
        }

        return bytes;
    }

    @Override
    protected int convertColor(int value) {
        return value;
    }
}
