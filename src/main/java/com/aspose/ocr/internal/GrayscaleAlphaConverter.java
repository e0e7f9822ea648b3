/*
 * Converts a region of four-byte C, M, Y, K source pixels into two-byte gray-plus-alpha pixels,
 * first recovering clamped R, G, B and then weighting them into one gray value.
 */
package com.aspose.ocr.internal;

public class GrayscaleAlphaConverter extends PixelConverter {
    public GrayscaleAlphaConverter(int sourceWidth, int sourceHeight, int sourceLineSize, PixelFormat sourceFormat, PixelRect region, PixelFormat destFormat, int destBytesPerRow) {
        super(sourceWidth, sourceHeight, sourceLineSize, sourceFormat, region.copy(), destFormat, destBytesPerRow);
    }

    @Override
    protected void convertLine(byte[] data, int dataOffset, int bitsPerLine, int width, int height, byte[] outputData, int outputDataOffset, int outputBytesPerLine) {
        for (int y = 0; y < height; y++) {
            int sIdx = dataOffset + sourceLineSize * y;
            int dIdx = outputDataOffset + outputBytesPerLine * y;
            int dataByteIdx = sIdx;

            for (int x = 0; x < width; x++) {
                // As in the colour converters, each channel is 255·(1−C)(1−K).
                double c = 1.0 - (double)((data[dataByteIdx++] & 0xFF)) / 255.0;
                double m = 1.0 - (double)((data[dataByteIdx++] & 0xFF)) / 255.0;
                double ye = 1.0 - (double)((data[dataByteIdx++] & 0xFF)) / 255.0;
                double k = 1.0 - (double)((data[dataByteIdx++] & 0xFF)) / 255.0;

                double rT = 255 * c * k;
                double gT = 255 * m * k;
                double bT = 255 * ye * k;

                double r = MathUtil.max(0, MathUtil.min(255, rT));
                double g = MathUtil.max(0, MathUtil.min(255, gT));
                double b = MathUtil.max(0, MathUtil.min(255, bT));

                // The weights sum to 1, so gray stays within 0..255, and the cast truncates rather
                // than rounds; pure green (G 255 only) gives 182.
                outputData[dIdx++] = (byte)(0.2126 * r + 0.7152 * g + 0.0722 * b);
                // Alpha is always opaque.
                outputData[dIdx++] = (byte)0xFF;
            }
        }

    }
}
