package com.aspose.ocr.internal;

/**
 * Reads 48-bit pixels as three 16-bit samples.
 */
public class Rgb48Unlocker extends FrameUnlocker {
    /**
     * Initializes a new instance of the Rgb48Unlocker.
     *
     * @param bitmap The bitmap being locked.
     * @param options The lock options.
     * @param header The decoded frame header.
     */
    public Rgb48Unlocker(Bitmap bitmap, LockRequest options, FrameHeader header) {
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
                // Six bytes per pixel are read and paired into three 16-bit little-endian samples,
                // each low byte first.
                int blue = reader.read() & 255;
                int alpha = reader.read() & 255;
                int green = reader.read() & 255;
                int red = reader.read() & 255;
                int p1 = reader.read() & 255;
                int p2 = reader.read() & 255;
                // The fifth and sixth bytes form the first sample written, so the written order is
                // the third pair, then the second, then the first.
                int value = p2 << 8 | p1;
                int value2 = red << 8 | green;
                int value3 = alpha << 8 | blue;
                writer.write(value);
                writer.write(value2);
                writer.write(value3);
            }
        };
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
        // Each 16-bit sample is reduced to 8 bits through the lookup table; the third pair lands
        // in bits 16-23, and alpha is forced to opaque.
        int blue16 = LookupTables.lookup(alpha << 8 | blue) & 255;
        int green16 = LookupTables.lookup(red << 8 | green) & 255;
        return 0xff000000 | (LookupTables.lookup(p2 << 8 | p1) & 255) << 16 | green16 << 8 | blue16;
    }
}
