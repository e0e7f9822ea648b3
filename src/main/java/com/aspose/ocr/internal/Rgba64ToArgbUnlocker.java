/*
 * Turns each eight-byte pixel into a 32-bit value, mapping four 16-bit sample pairs to bytes
 * through LookupTables. Each colour pair is first looked up with a key combined with the (p3, p4)
 * pair. If that lookup throws IllegalStateException, a 16-bit lookup is used instead, scaled by
 * 255/a.
 */
package com.aspose.ocr.internal;

/**
 * Converts 64-bit pixels to 32-bit ARGB values.
 */
public class Rgba64ToArgbUnlocker extends Rgba64Unlocker {
    /**
     * Initializes a new instance of the Rgba64ToArgbUnlocker.
     *
     * @param bitmap The bitmap being locked.
     * @param options The lock options.
     * @param header The decoded frame header.
     */
    public Rgba64ToArgbUnlocker(Bitmap bitmap, LockRequest options, FrameHeader header) {
        super(bitmap, options, header);
    }

    /**
     * Read sample.
     * @param source The source.
     * @return The result.
     */
    @Override
    protected int readSample(ByteSink source) {
        int blue = source.read() & 255;
        int alpha = source.read() & 255;
        int green = source.read() & 255;
        int red = source.read() & 255;
        int p1 = source.read() & 255;
        int p2 = source.read() & 255;
        int p3 = source.read() & 255;
        int p4 = source.read() & 255;
        // a comes from quantize and acts as both the top byte and the divisor in every fallback;
        // for p3 64 and p4 0, q = 64 and a = 64 >> 5 = 2.
        int a = quantize(p3, p4);
        int value = 0;
        int g = 0;
        int value2;
        int blue16;
        int value3;
        try {
            value2 = LookupTables.lookup((long) (p4 << 24 | p3 << 16 | p2 << 8 | p1));
            // On success the top byte comes from bits 8–15 of this first lookup.
            blue16 = value2 >> 8 & 255;
            value3 = value2 & 255;
        } catch (IllegalStateException e) {
            blue16 = a;
            value3 = LookupTables.lookup(p2 << 8 | p1) & 255;
            if (a != 0) {
                // Guarded against a = 0; for value3 100 and a 200 the result is 100 * 255 / 200 =
                // 127.
                value3 = value3 * 255 / a;
            }
        }
        try {
            value = LookupTables.lookup((long) (p4 << 24 | p3 << 16 | red << 8 | green)) & 255;
        } catch (IllegalStateException e) {
            // Any fallback sets the top byte to a, even when the first lookup succeeded.
            blue16 = a;
            value = LookupTables.lookup(red << 8 | green) & 255;
            if (a != 0) {
                value = value * 255 / a;
            }
        }
        try {
            g = LookupTables.lookup((long) (p4 << 24 | p3 << 16 | alpha << 8 | blue)) & 255;
        } catch (IllegalStateException e) {
            blue16 = a;
            g = LookupTables.lookup(alpha << 8 | blue) & 255;
            if (a != 0) {
                g = g * 255 / a;
            }
        }
        return blue16 << 24 | value3 << 16 | value << 8 | g;
    }
}
