package com.aspose.ocr.internal;

/**
 * Copies bytes between managed arrays and the locked pixel buffer a {@link DateTimeValue} points at.
 */
public final class Marshal {
    private Marshal() {
    }

    /** Copies length bytes from the start of the buffer into destination at startIndex. */
    public static void copyToArray(DateTimeValue source, byte[] destination, int startIndex, int length) {
        // Always reads from the start of the buffer. arraycopy throws if length runs past either
        // array.
        System.arraycopy((byte[]) source.getValue().getValue(), 0, destination, startIndex, length);
    }

    /** Copies length bytes of source from startIndex to the start of the buffer. */
    public static void copyFromArray(byte[] source, int startIndex, DateTimeValue destination, int length) {
        // Always writes at the start of the buffer.
        System.arraycopy(source, startIndex, (byte[]) destination.getValue().getValue(), 0, length);
    }
}
