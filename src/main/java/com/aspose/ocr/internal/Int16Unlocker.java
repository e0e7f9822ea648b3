package com.aspose.ocr.internal;

/**
 * Converts binary data to two-byte pixel values and writes them into a byte array.
 */
public abstract class Int16Unlocker extends IntPixelLocker {
    /**
     * Initializes a new instance of the Int16Unlocker.
     *
     * @param bitmap The bitmap being locked.
     * @param options The lock options.
     */
    protected Int16Unlocker(Bitmap bitmap, LockRequest options) {
        super(bitmap, options);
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
                // The value is truncated to 16 bits, and writeSample then emits it low byte first.
                short sample = (short) writer.read();
                writeSample(sample, reader);
            }
        };
    }

    /**
     * Write sample.
     * @param sample The sample.
     * @param target The target.
     */
    @Override
    protected void writeSample(int sample, ByteSink target) {
        target.write((byte) (sample >> 0 & 255));
        target.write((byte) (sample >> 8 & 255));
    }

    /**
     * Map to palette.
     * @param value The value.
     * @return The result.
     */
    @Override
    protected abstract int mapToPalette(int value);
}
