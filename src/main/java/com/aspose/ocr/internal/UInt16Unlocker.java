package com.aspose.ocr.internal;

abstract class UInt16Unlocker extends FrameUnlocker {
    /**
     * Initializes a new instance of the UInt16Unlocker.
     *
     * @param bitmap The bitmap being locked.
     * @param options The lock options.
     * @param header The decoded frame header.
     */
    protected UInt16Unlocker(Bitmap bitmap, LockRequest options, FrameHeader header) {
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
                int sample = readSample(reader);
                writer.write(sample);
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
        byte p0 = source.read();
        byte p1 = source.read();
        // The pair is little-endian and unsigned: bytes 0x34, 0x12 give 0x1234.
        return (p1 & 255) << 8 | p0 & 255;
    }
}
