package com.aspose.ocr.internal;

/**
 * Table of each byte value with its bit order reversed (fill order 2 to fill order 1).
 */
final class BitReversal {
    static final byte[] table = new byte[256];

    static {
        for (int i = 0; i < 256; i++)
            table[i] = (byte)(Integer.reverse(i) >>> 24);
    }

    private BitReversal() {
    }
}
