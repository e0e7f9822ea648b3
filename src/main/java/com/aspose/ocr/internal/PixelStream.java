package com.aspose.ocr.internal;

/**
 * Sequential cursor over the bytes of locked bitmap data, whose rows end in padding bytes.
 */
public class PixelStream {

    private final byte[] data;

    private final int rowPadding;

    /**
     * This moves one byte per read or write and skips rowPadding at each nextRow, starting from 0.
     */
    private int offset;

    public PixelStream(int rowPadding, byte[] data) {
        this.rowPadding = rowPadding;
        this.data = data;
    }

    public byte readByte() {
        return data[offset++];
    }

    public void writeByte(byte value) {
        data[offset++] = value;
    }

    /** Skips the padding at the end of the row. */
    public void nextRow() {
        offset += rowPadding;
    }
}
