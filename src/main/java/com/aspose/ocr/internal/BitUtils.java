package com.aspose.ocr.internal;

/**
 * Bit operations of the colour converters.
 */
public final class BitUtils {

    private BitUtils() {
    }

    /** Arithmetic shift to the right, keeping the sign: -3 shifted by 1 gives -2. */
    public static int shiftRight(int value, int count) {
        // Rounds toward negative infinity, unlike division: -3 / 2 is -1.
        return value >> count;
    }
}
