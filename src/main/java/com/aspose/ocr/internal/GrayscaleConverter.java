/*
 * Converts a region of four-byte C, M, Y, K source pixels into one-byte gray pixels: each pixel
 * becomes clamped R, G, B, which are then combined with fixed weights.
 */
package com.aspose.ocr.internal;

public class GrayscaleConverter extends PixelConverter {
    public GrayscaleConverter(int sourceWidth, int sourceHeight, int sourceLineSize, PixelFormat sourceFormat, PixelRect region, PixelFormat destFormat, int destBytesPerRow) {
        super(sourceWidth, sourceHeight, sourceLineSize, sourceFormat, region.copy(), destFormat, destBytesPerRow);
    }

    @Override
    protected void convertLine(byte[] data, int dataOffset, int bitsPerLine, int width, int height, byte[] outputData, int outputDataOffset, int outputBytesPerLine) {
        for (int y = 0; y < height; y++) {
            // Rows are addressed by sourceLineSize and outputBytesPerLine, so padding at the end
            // of either row is left untouched.
            int sIdx = dataOffset + sourceLineSize * y;
            int dIdx = outputDataOffset + outputBytesPerLine * y;
            int dataByteIdx = sIdx;

            for (int x = 0; x < width; x++) {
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

                // The weights 0.2126, 0.7152 and 0.0722 sum to 1; the byte cast truncates, so pure
                // red (R 255 only) yields 54.
                outputData[dIdx++] = (byte)(0.2126 * r + 0.7152 * g + 0.0722 * b);
            }
        }
    }
}
