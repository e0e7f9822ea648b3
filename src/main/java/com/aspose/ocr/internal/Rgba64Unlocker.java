package com.aspose.ocr.internal;

/**
 * Base for unlockers of 64-bit pixels made of four 16-bit samples.
 */
public abstract class Rgba64Unlocker extends FrameUnlocker {
    /**
     * Initializes a new instance of the Rgba64Unlocker.
     *
     * @param bitmap The bitmap being locked.
     * @param options The lock options.
     * @param header The decoded frame header.
     */
    protected Rgba64Unlocker(Bitmap bitmap, LockRequest options, FrameHeader header) {
        super(bitmap, options, header);
    }

    /**
     * Create reader.
     * @return The result.
     */
    @Override
    protected PixelVisitors.PixelVisitor createReader() {
        return new PixelVisitors.PixelVisitor() {
            /**
             * Visit.
             * @param writer The writer.
             * @param reader The reader.
             */
            @Override
            public void visit(BitReader writer, ByteSink reader) {
                int blue = reader.read() & 255;
                int alpha = reader.read() & 255;
                int green = reader.read() & 255;
                int red = reader.read() & 255;
                int m = reader.read() & 255;
                int m2 = reader.read() & 255;
                int n = reader.read() & 255;
                int m3 = reader.read() & 255;
                // The eight bytes form four little-endian 16-bit samples, written in the order
                // first, third, fourth, second.
                int value = m2 << 8 | m;
                int value2 = m3 << 8 | n;
                int value3 = red << 8 | green;
                int value4 = alpha << 8 | blue;
                writer.write(value);
                writer.write(value3);
                writer.write(value4);
                writer.write(value2);
            }
        };
    }

    /**
     * Quantize.
     * @param n1 The n1.
     * @param n2 The n2.
     * @return The result.
     */
    protected int quantize(int n1, int n2) {
        // This combines the two bytes with factor 255, not 256. When q / 32 fits in a byte it is
        // the result; otherwise the lookup table supplies it.
        int q = n2 * 255 + n1;
        if (q >> 5 > 255) {
            return LookupTables.lookup(q) & 255;
        } else {
            return q >> 5 & 255;
        }
    }
}
