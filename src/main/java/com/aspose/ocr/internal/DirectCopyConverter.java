/*
 * Copies pixel rows unchanged, because the base class gets the same pixel format for both source
 * and destination. The constructor notes whether source and destination rows have the same length.
 * convertLine then makes either one bulk copy for all rows or a per-row copy of only the bytes the
 * pixel span covers.
 */
package com.aspose.ocr.internal;

public final class DirectCopyConverter extends PixelConverter
{
    private final boolean isContiguous;
    
    public DirectCopyConverter(final int ditherMode, final int width, final int height, final PixelRect bounds, final int count, final PixelFormat pixelFormat) {
        super(ditherMode, width, height, pixelFormat, bounds.copy(), pixelFormat, count);
        this.isContiguous = (this.destLineSize == this.sourceLineSize);
    }
    
    @Override
    protected void convertLine(final byte[] sourceBits, final int sourceOffset, final int bitOffset, final int width, final int count, final byte[] dest, final int destOffset, final int destStride) {
        // With bitOffset 0, a width of 10 and 8 bits per pixel, lastByte is (0 + 80 - 1) / 8 = 9,
        // so the row loop copies 10 bytes per row.
        final int lastByte = (bitOffset + width * this.sourceBitsPerPixel - 1) / 8;
        final int firstByte = bitOffset / 8;
        if (this.isContiguous && count > 1 && firstByte == 0 && lastByte == this.lastRowByte) {
            System.arraycopy(sourceBits, sourceOffset, dest, destOffset, destStride * count);
        }
        else {
            final int len = lastByte - firstByte + 1;
            int srcIdx = sourceOffset;
            for (int i = 0; i < count; ++i) {
                System.arraycopy(sourceBits, srcIdx, dest, i * destStride + destOffset, len);
                // Source rows advance by sourceLineSize, while destination rows use destStride.
                srcIdx += this.sourceLineSize;
            }
        }
    }
}
