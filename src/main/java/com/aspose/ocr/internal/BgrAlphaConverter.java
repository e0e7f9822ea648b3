/*
 * Converts a region of four-byte source pixels into four-byte B, G, R, alpha pixels, treating each
 * byte quartet as C, M, Y, K; PixelConverter.convert validates and clips the region, then calls
 * convertLine with the start byte, pixel count, row count and output stride.
 */
package com.aspose.ocr.internal;

public class BgrAlphaConverter extends PixelConverter {
    public BgrAlphaConverter(int sourceWidth, int sourceHeight, int sourceLineSize, PixelFormat sourceFormat, PixelRect region, PixelFormat destFormat, int destBytesPerRow) {
        super(sourceWidth, sourceHeight, sourceLineSize, sourceFormat, region.copy(), destFormat, destBytesPerRow);
    }

    @Override
    protected void convertLine(byte[] data, int dataOffset, int bitsPerLine, int width, int height, byte[] outputData, int outputDataOffset, int outputBytesPerLine) {
        sourceFormat.getChannelCount();
        for (int y = 0; y < height; y++) {
            // Each row starts from its own stride, so source padding after the pixels is skipped.
            int sIdx = dataOffset + sourceLineSize * y;
            int dIdx = outputDataOffset + outputBytesPerLine * y;
            int dataByteIdx = sIdx;

            for (int x = 0; x < width; x++) {
                // c, m, ye and k hold 1 minus the byte as a fraction of 255, so each channel
                // becomes 255·(1−C)(1−K); source bytes 255, 0, 0, 0 give red 0, green 255 and blue
                // 255.
                double c = 1.0 - (double)((data[dataByteIdx++] & 0xFF)) / 255.0;
                double m = 1.0 - (double)((data[dataByteIdx++] & 0xFF)) / 255.0;
                double ye = 1.0 - (double)((data[dataByteIdx++] & 0xFF)) / 255.0;
                double k = 1.0 - (double)((data[dataByteIdx++] & 0xFF)) / 255.0;

                double rT = 255 * c * k;
                double gT = 255 * m * k;
                double bT = 255 * ye * k;

                outputData[dIdx++] = (byte)(MathUtil.max(0, MathUtil.min(255, bT)));
                outputData[dIdx++] = (byte)(MathUtil.max(0, MathUtil.min(255, gT)));
                outputData[dIdx++] = (byte)(MathUtil.max(0, MathUtil.min(255, rT)));
                // Alpha is always opaque.
                outputData[dIdx++] = (byte)0xFF;
            }
        }
    }
}
