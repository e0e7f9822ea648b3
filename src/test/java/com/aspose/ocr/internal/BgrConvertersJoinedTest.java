package com.aspose.ocr.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

class BgrConvertersJoinedTest {

    /** B,G,R pixels become weighted luma bytes; the blue byte comes first in each source pixel. */
    @Test
    void bgrRowsBecomeLuma() {
        // pure red, green / blue, black; 2 padding bytes per source line
        byte[] src = {0, 0, (byte) 255, 0, (byte) 255, 0, 0, 0, (byte) 255, 0, 0, 0, 0, 0, 0, 0};
        PixelConverter2 converter = new BgrToGray(2, 2, 8, PixelFormat.createRgb24(),
                new Rectangle2(0, 0, 2, 2), PixelFormat.createGrayscale(), 2);
        byte[] out = new byte[4];
        converter.convert(new Rectangle2(0, 0, 2, 2), src, 0, out, 0);
        assertArrayEquals(new byte[] {54, (byte) 182, 18, 0}, out);
    }

    /**
     * Pixels are packed as 1-bit palette indices, high bit first; a nearest index that does not
     * fit in one bit is replaced by the fallback index.
     */
    @Test
    void bgrPixelsPackIntoOneBitIndices() {
        int[] palette = {0xFF000000, 0xFFFFFFFF, 0xFFFF0000};
        // white, black, red
        byte[] src = {(byte) 255, (byte) 255, (byte) 255, 0, 0, 0, 0, 0, (byte) 255};
        PixelConverter2 packer = new Rgb888IndexedPacker(3, 1, 9, PixelFormat.createRgb24(),
                new Rectangle2(0, 0, 3, 1), PixelFormat.createRgbIndexed1(), 1,
                new IndexedPalette(palette), 1);
        byte[] out = new byte[1];
        packer.convert(new Rectangle2(0, 0, 3, 1), src, 0, out, 0);
        assertArrayEquals(new byte[] {(byte) 0b1010_0000}, out);
    }
}
