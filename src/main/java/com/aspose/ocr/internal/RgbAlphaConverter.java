/*
 * Converts a region of C, M, Y, K source pixels into four-byte R, G, B, alpha pixels, using
 * 255·(1−C)(1−K) per channel with C and K as fractions of 255.
 */
package com.aspose.ocr.internal;

public class RgbAlphaConverter extends PixelConverter {
    public RgbAlphaConverter(int sourceWidth, int sourceHeight, int sourceLineSize, PixelFormat sourceFormat, PixelRect region, PixelFormat destFormat, int destBytesPerRow) {
        super(sourceWidth, sourceHeight, sourceLineSize, sourceFormat, region.copy(), destFormat, destBytesPerRow);
    }

    @Override
    protected void convertLine(byte[] data, int dataOffset, int bitsPerLine, int width, int height, byte[] outputData, int outputDataOffset, int outputBytesPerLine) {
        for (int y = 0; y < height; y++) {
            int sIdx = dataOffset + sourceLineSize * y;
            int dIdx = outputDataOffset + outputBytesPerLine * y;

            for (int x = 0; x < width; x++) {
                // The pixel step is the source format's channel count, while four bytes are always
                // read from each pixel start.
                int dataByteIdx = sIdx + x * sourceFormat.getChannelCount();

                // Source bytes 0, 255, 0, 0 give red 255, green 0 and blue 255.
                double c = 1.0 - (double)((data[dataByteIdx++] & 0xFF)) / 255.0;
                double m = 1.0 - (double)((data[dataByteIdx++] & 0xFF)) / 255.0;
                double ye = 1.0 - (double)((data[dataByteIdx++] & 0xFF)) / 255.0;
                double k = 1.0 - (double)((data[dataByteIdx++] & 0xFF)) / 255.0;

                double rT = 255 * c * k;
                double gT = 255 * m * k;
                double bT = 255 * ye * k;

                outputData[dIdx++] = (byte)(MathUtil.max(0, MathUtil.min(255, rT)));
                outputData[dIdx++] = (byte)(MathUtil.max(0, MathUtil.min(255, gT)));
                outputData[dIdx++] = (byte)(MathUtil.max(0, MathUtil.min(255, bT)));
                // Alpha is always opaque.
                outputData[dIdx++] = (byte)0xFF;
            }
        }
    }
}
