package com.aspose.ocr.internal;

/**
 * A byte table with the index at which its logical zero lies: data[getLength() + i] is the
 * entry for i, so negative i stay inside the array.
 */
public final class ByteBlock {

    private final byte[] data;

    private final int length;

    public ByteBlock(byte[] data, int length) {
        this.data = data;
        // The index of logical zero in data, not the array's size.
        this.length = length;
    }

    public byte[] getData() {
        return data;
    }

    public int getLength() {
        return length;
    }
}
