package com.aspose.ocr.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class BgrConvertersJoinedTest {

    /** Rows of a 2x2 RGB image with padded lines come out as BGR, row by row. */
    @Test
    void rgbRowsBecomeBgr() {
        // 2 pixels of 3 bytes plus 2 bytes of padding per source line
        byte[] src = {1, 2, 3, 4, 5, 6, 0, 0, 7, 8, 9, 10, 11, 12, 0, 0};
        PixelConverter converter = new Rgb24ToBgr24(2, 2, 8, PixelFormat.createRgb24(),
                new PixelRect(0, 0, 2, 2), PixelFormat.createRgb24(), 6);
        byte[] out = new byte[12];
        assertEquals(12, converter.convert(new PixelRect(0, 0, 2, 2), src, 0, out, 0));
        assertArrayEquals(new byte[] {3, 2, 1, 6, 5, 4, 9, 8, 7, 12, 11, 10}, out);
        // An output too small for the region is refused before anything is written.
        assertThrows(ArgumentOutOfRangeException.class,
                () -> converter.convert(new PixelRect(0, 0, 2, 2), src, 0, new byte[5], 0));
    }

    /** B,G,R pixels become weighted luma bytes; the blue byte comes first in each source pixel. */
    @Test
    void bgrRowsBecomeLuma() {
        // pure red, green / blue, black; 2 padding bytes per source line
        byte[] src = {0, 0, (byte) 255, 0, (byte) 255, 0, 0, 0, (byte) 255, 0, 0, 0, 0, 0, 0, 0};
        PixelConverter converter = new BgrToGray(2, 2, 8, PixelFormat.createRgb24(),
                new PixelRect(0, 0, 2, 2), PixelFormat.createGrayscale(), 2);
        byte[] out = new byte[4];
        converter.convert(new PixelRect(0, 0, 2, 2), src, 0, out, 0);
        assertArrayEquals(new byte[] {54, (byte) 182, 18, 0}, out);
    }

    /** B,G,R rows with padded lines become Y, Cb, Cr rows; the padding is skipped. */
    @Test
    void bgrRowsWithPaddingBecomeYcc() {
        byte w = (byte) 255, p = 0x7F;
        // white, red / black, white; 2 padding bytes per source line
        byte[] src = {w, w, w, 0, 0, w, p, p, 0, 0, 0, w, w, w, p, p};
        PixelConverter converter = new RgbToYccLookup(2, 2, 8, PixelFormat.createRgb24(),
                new PixelRect(0, 0, 2, 2), PixelFormat.createYCbCr(), 6);
        byte[] out = new byte[12];
        assertEquals(12, converter.convert(new PixelRect(0, 0, 2, 2), src, 0, out, 0));
        assertArrayEquals(new byte[] {w, (byte) 128, (byte) 128, 76, 85, w, 0, (byte) 128, (byte) 128, w, (byte) 128, (byte) 128}, out);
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
        PixelConverter packer = new Rgb888IndexedPacker(3, 1, 9, PixelFormat.createRgb24(),
                new PixelRect(0, 0, 3, 1), PixelFormat.createRgbIndexed1(), 1,
                new IndexedPalette(palette), 1);
        byte[] out = new byte[1];
        packer.convert(new PixelRect(0, 0, 3, 1), src, 0, out, 0);
        assertArrayEquals(new byte[] {(byte) 0b1010_0000}, out);
    }

    /**
     * YCCK pixels are read four bytes apart, row by row: white and black swap places on the
     * second row, and Cr 255 has its own table entry (red full, green pulled down to 37).
     */
    @Test
    void ycckRowsStepWholePixels() {
        byte w = (byte) 255, h = (byte) 128;
        // white, black / black, red-shifted gray (Y 128, Cb 128, Cr 255)
        byte[] src = {w, h, h, 0, 0, h, h, 0, 0, h, h, 0, h, h, w, 0};
        PixelConverter converter = new YcckToCmykConverter(2, 2, 8, PixelFormat.createYcck(),
                new PixelRect(0, 0, 2, 2), PixelFormat.createCmyk(), 8);
        byte[] out = new byte[16];
        converter.convert(new PixelRect(0, 0, 2, 2), src, 0, out, 0);
        assertArrayEquals(new byte[] {w, w, w, 0, 0, 0, w, w, 0, 0, w, w, w, 37, h, 0}, out);
    }

    /** Nearest-colour dithering maps onto the palette it is given, not a default gray one. */
    @Test
    void paletteCachingDitherUsesGivenPalette() {
        int[] seen = new int[2];
        PlaneDecoder sink = (bounds, buff, offset, step) -> System.arraycopy(buff, 0, seen, 0, 2);
        DitherBase dither = DitherBase.create(0, 1, new IndexedPalette(new int[] {0xFFFF0000, 0xFF0000FF}),
                2, 1, new PixelRect(0, 0, 2, 1), sink);
        dither.decode(new PixelRect(0, 0, 2, 1), new int[] {0xFFF00000, 0xFF0000F0}, new PixelPoint(0, 0),
                new PixelPoint(1, 1));
        assertArrayEquals(new int[] {0xFFFF0000, 0xFF0000FF}, seen);
    }
}
