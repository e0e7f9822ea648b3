/*
 * Converts a region of four-byte C, M, Y, K source pixels into packed three-byte B, G, R pixels;
 * convert in PixelConverter supplies the clipped start byte, pixel count, row count and output
 * stride.
 */
package com.aspose.ocr.internal;

public class BgrConverter extends PixelConverter {
    public BgrConverter(int sourceWidth, int sourceHeight, int sourceLineSize, PixelFormat sourceFormat, PixelRect region, PixelFormat destFormat, int destBytesPerRow) {
        super(sourceWidth, sourceHeight, sourceLineSize, sourceFormat, region.copy(), destFormat, destBytesPerRow);
    }

    @Override
    protected void convertLine(byte[] data, int dataOffset, int bitsPerLine, int width, int height, byte[] outputData, int outputDataOffset, int outputBytesPerLine) {
        int sIdx = dataOffset;
        for (int y = 0; y < height; y++) {
            int dIdx = outputDataOffset + outputBytesPerLine * y;
            int dataByteIdx = sIdx;

            for (int x = 0; x < width; x++) {
                // Each channel is 255·(1−C)(1−K) with C and K as fractions of 255; all-zero source
                // bytes give white (255, 255, 255).
                double c = 1.0 - (double)((data[dataByteIdx++] & 0xFF)) / 255.0;
                double m = 1.0 - (double)((data[dataByteIdx++] & 0xFF)) / 255.0;
                double ye = 1.0 - (double)((data[dataByteIdx++] & 0xFF)) / 255.0;
                double k = 1.0 - (double)((data[dataByteIdx++] & 0xFF)) / 255.0;

                double rT = 255 * c * k;
                double gT = 255 * m * k;
                double bT = 255 * ye * k;

                // Blue is written first; the clamp keeps values in 0..255 before the byte cast, so
                // 255 lands as 0xFF.
                outputData[dIdx++] = (byte)(MathUtil.max(0, MathUtil.min(255, bT)));
                outputData[dIdx++] = (byte)(MathUtil.max(0, MathUtil.min(255, gT)));
                outputData[dIdx++] = (byte)(MathUtil.max(0, MathUtil.min(255, rT)));
            }
            // Advancing by sourceLineSize rather than by the bytes read skips any row padding.
            sIdx += sourceLineSize;
        }
    }
}
