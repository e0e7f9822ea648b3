/*
 * Converts rows of 2-byte gray samples into 2-byte 5-5-5 RGB pixels, reading the first byte of
 * each source sample and writing each result low byte first.
 */
package com.aspose.ocr.internal;

public class Gray16ToRgb555Converter extends PixelConverter
{
    public Gray16ToRgb555Converter(final int ncores, final int i, final int width, final PixelFormat sourceFormat, final PixelRect bounds, final PixelFormat destinationFormat, final int count) {
        super(ncores, i, width, sourceFormat, bounds.copy(), destinationFormat, count);
    }
    
    @Override
    protected void convertLine(final byte[] sourceBits, final int sourceOffset, final int bitOffset, final int width, final int count, final byte[] dest, final int destBase, final int destStride) {
        for (int i = 0; i < count; ++i) {
            final int srcOffset = sourceOffset + this.sourceLineSize * i;
            int destOffset = i * destStride + destBase;
            for (int j = 0; j < width; ++j) {
                final int gray = 0xFF & sourceBits[srcOffset + j * 2];
                // scale 0..255 down to a 5-bit channel and replicate it into R, G and B
                final int level = (int)(gray / 8.225806451612904 + 0.5);
                final int num = 0x1F & level | (0x1F & level) << 5 | (0x1F & level) << 10;
                // Level 31 packs to 0x7FFF, which is stored as 0xFF then 0x7F; bit 15 stays clear.
                dest[destOffset++] = (byte)(num & 0xFF);
                dest[destOffset++] = (byte)((num & 0xFF00) >> 8);
            }
        }
    }
}
