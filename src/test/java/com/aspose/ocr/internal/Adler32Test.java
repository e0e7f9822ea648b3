/*
 * Compares the Adler32 helper with java.util.zip.Adler32 over 20000 bytes starting at offset 3,
 * enough to cross several blocks. The starting value 1 is Adler-32's initial checksum.
 */
package com.aspose.ocr.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class Adler32Test {

    @Test
    void matchesTheZlibChecksumOverSeveralBlocks() {
        byte[] data = new byte[20000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 31 + 7);
        }
        java.util.zip.Adler32 expected = new java.util.zip.Adler32();
        expected.update(data, 3, data.length - 3);
        assertEquals(expected.getValue(), Adler32.update(1L, data, 3, data.length - 3));
    }
}
