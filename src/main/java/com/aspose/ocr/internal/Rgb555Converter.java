/*
 * Converts a region of four-byte C, M, Y, K source pixels into 16-bit little-endian pixels with
 * five bits each of red, green and blue: each pixel becomes clamped 8-bit R, G, B, which are
 * scaled to 0..31 with rounding and packed.
 */
package com.aspose.ocr.internal;

public class Rgb555Converter extends PixelConverter {
    public Rgb555Converter(int sourceWidth, int sourceHeight, int sourceLineSize, PixelFormat sourceFormat, PixelRect region, PixelFormat destFormat, int destBytesPerRow) {
        super(sourceWidth, sourceHeight, sourceLineSize, sourceFormat, region.copy(), destFormat, destBytesPerRow);
    }

    @Override
    protected void convertLine(byte[] data, int dataOffset, int bitsPerLine, int width, int height, byte[] outputData, int outputDataOffset, int outputBytesPerLine) {
        for (int y = 0; y < height; y++) {
            int sIdx = dataOffset + sourceLineSize * y;
            int dIdx = outputDataOffset + outputBytesPerLine * y;
            for (int x = 0; x < width; x++) {
                // Pixels are a fixed four bytes apart, so only the four bytes of each pixel are
                // read.
                int dataByteIdx = sIdx + x * 4;

                double c = 1.0 - (double)((data[dataByteIdx++] & 0xFF)) / 255.0;
                double m = 1.0 - (double)((data[dataByteIdx++] & 0xFF)) / 255.0;
                double ye = 1.0 - (double)((data[dataByteIdx++] & 0xFF)) / 255.0;
                double k = 1.0 - (double)((data[dataByteIdx] & 0xFF)) / 255.0;

                double rT = 255 * c * k;
                double gT = 255 * m * k;
                double bT = 255 * ye * k;

                byte r = (byte)(MathUtil.max(0, MathUtil.min(255, rT)));
                byte g = (byte)(MathUtil.max(0, MathUtil.min(255, gT)));
                byte b = (byte)(MathUtil.max(0, MathUtil.min(255, bT)));

                // scale 8-bit channels down to 5 bits (divisor is 255 / 31)
                r = (byte)((0x1f) & (int)((double)(int)(r & 0xFF) / 8.225806451612904 + 0.5));
                // Adding 0.5 before truncation rounds to nearest: 255 gives 31 and 128 gives 16.
                g = (byte)((0x1f) & (int)((double)(int)(g & 0xFF) / 8.225806451612904 + 0.5));
                b = (byte)((0x1f) & (int)((double)(int)(b & 0xFF) / 8.225806451612904 + 0.5));

                // Blue takes bits 0–4, green 5–9 and red 10–14; bit 15 stays zero, so red 31 alone
                // packs to 0x7C00.
                int pixel = b | ((int)(g & 0xFF) << 5) | ((int)(r & 0xFF) << 10);

                // Low byte first, so 0x7C00 is written as 0x00, 0x7C.
                outputData[dIdx++] = (byte)(pixel & 0x00FF);
                outputData[dIdx++] = (byte)((pixel & 0xFF00) >> 8);
            }
        }
    }
}
