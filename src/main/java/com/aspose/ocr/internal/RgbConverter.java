/*
 * Converts a region of four-byte C, M, Y, K source pixels into packed three-byte R, G, B pixels;
 * PixelConverter.convert supplies the start byte, clipped width and height, and the output stride.
 */
package com.aspose.ocr.internal;

public class RgbConverter extends PixelConverter {
    public RgbConverter(int sourceWidth, int sourceHeight, int sourceLineSize, PixelFormat sourceFormat, PixelRect region, PixelFormat destFormat, int destBytesPerRow) {
        super(sourceWidth, sourceHeight, sourceLineSize, sourceFormat, region.copy(), destFormat, destBytesPerRow);
    }

    @Override
    protected void convertLine(byte[] data, int dataOffset, int bitsPerLine, int width, int height, byte[] outputData, int outputDataOffset, int outputBytesPerLine) {
        sourceFormat.getChannelCount();
        for (int y = 0; y < height; y++) {
            int sIdx = dataOffset + sourceLineSize * y;
            int dIdx = outputDataOffset + outputBytesPerLine * y;
            // The read index runs through each row four bytes per pixel and restarts from sIdx on
            // the next row, so source padding is skipped.
            int dataByteIdx = sIdx;

            for (int x = 0; x < width; x++) {
                // Each channel is 255·(1−C)(1−K); a K byte of 255 makes every output 0.
                double c = 1.0 - (double)((data[dataByteIdx++] & 0xFF)) / 255.0;
                double m = 1.0 - (double)((data[dataByteIdx++] & 0xFF)) / 255.0;
                double ye = 1.0 - (double)((data[dataByteIdx++] & 0xFF)) / 255.0;
                double k = 1.0 - (double)((data[dataByteIdx++] & 0xFF)) / 255.0;

                double rT = 255 * c * k;
                double gT = 255 * m * k;
                double bT = 255 * ye * k;

                // Red is written first, unlike BgrConverter; the clamp holds values in 0..255
                // before the byte cast.
                outputData[dIdx++] = (byte)(MathUtil.max(0, MathUtil.min(255, rT)));
                outputData[dIdx++] = (byte)(MathUtil.max(0, MathUtil.min(255, gT)));
                outputData[dIdx++] = (byte)(MathUtil.max(0, MathUtil.min(255, bT)));
            }
        }
    }
}
