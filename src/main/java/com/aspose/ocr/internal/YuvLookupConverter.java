/*
 * Converts a region of four-channel source pixels into three-byte Y, Cb, Cr pixels: each pixel
 * becomes clamped R, G, B, and each output is a sum of three precomputed 16.16 fixed-point
 * products from a table built once per converter.
 */
package com.aspose.ocr.internal;

public class YuvLookupConverter extends PixelConverter {
    // 16.16 fixed-point RGB to YCbCr coefficient tables, 256 entries per coefficient
    private final int[] lookupTable = new int[0x800];

    public YuvLookupConverter(int sourceWidth, int sourceHeight, int sourceLineSize, PixelFormat sourceFormat, PixelRect region, PixelFormat destFormat, int destBytesPerRow) {
        super(sourceWidth, sourceHeight, sourceLineSize, sourceFormat, region.copy(), destFormat, destBytesPerRow);
        // Blocks of 256 entries: Y uses blocks 0–2, Cb blocks 3–5 and Cr blocks 5–7; the 0x8000
        // terms round the result at the >>16 shift, and 0x800000 offsets the chroma by 128.
        for (int i = 0; i <= 0xFF; ++i) {
            lookupTable[i + 0x000] = (toFixedPoint(0.299) * i);
            lookupTable[i + 0x100] = (toFixedPoint(0.587) * i);
            // The three luma weights round to 19595, 38470 and 7471, which sum to exactly 65536,
            // so white gives Y 255.
            lookupTable[i + 0x200] = (toFixedPoint(0.114) * i + 0x8000);
            lookupTable[i + 0x300] = (-toFixedPoint(0.16874) * i);
            lookupTable[i + 0x400] = (-toFixedPoint(0.33126) * i);
            // Block 0x500 also serves as the red term of Cr, since both chroma outputs weight one
            // channel by 0.5.
            lookupTable[i + 0x500] = (toFixedPoint(0.5) * i + 0x800000 + 0x8000 - 1);
            lookupTable[i + 0x600] = (-toFixedPoint(0.41869) * i);
            lookupTable[i + 0x700] = (-toFixedPoint(0.08131) * i);
        }
    }

    @Override
    protected void convertLine(byte[] data, int dataOffset, int bitsPerLine, int width, int height, byte[] outputData, int outputDataOffset, int outputBytesPerLine) {
        for (int y = 0; y < height; y++) {
            int sIdx = dataOffset + sourceLineSize * y;
            int dIdx = outputDataOffset + outputBytesPerLine * y;
            for (int x = 0; x < width; x++) {
                int dataByteIdx = sIdx + x * sourceFormat.getChannelCount();

                double c = 1.0 - (double)((data[dataByteIdx++] & 0xFF)) / 255.0;
                double m = 1.0 - (double)((data[dataByteIdx++] & 0xFF)) / 255.0;
                double ye = 1.0 - (double)((data[dataByteIdx++] & 0xFF)) / 255.0;
                double k = 1.0 - (double)((data[dataByteIdx++] & 0xFF)) / 255.0;

                // Unlike the other converters, the complements are taken again, so each channel
                // equals source byte × fourth byte / 255; bytes 255, 255, 255, 255 give white.
                double rT = 255 * (1 - c) * (1 - k);
                double gT = 255 * (1 - m) * (1 - k);
                double bT = 255 * (1 - ye) * (1 - k);

                byte r = (byte)(MathUtil.max(0, MathUtil.min(255, rT)));
                byte g = (byte)(MathUtil.max(0, MathUtil.min(255, gT)));
                byte b = (byte)(MathUtil.max(0, MathUtil.min(255, bT)));

                // White yields Y 255, and since each set of chroma weights sums to zero, its Cb
                // and Cr both come out as 128.
                int pixel = lookupTable[(r & 0xFF) + 0x000] + lookupTable[(g & 0xFF) + 0x100] + lookupTable[(b & 0xFF) + 0x200];
                outputData[dIdx++] = (byte)(pixel >> 16);

                pixel = lookupTable[(r & 0xFF) + 0x300] + lookupTable[(g & 0xFF) + 0x400] + lookupTable[(b & 0xFF) + 0x500];
                outputData[dIdx++] = (byte)(pixel >> 16);

                pixel = lookupTable[(r & 0xFF) + 0x500] + lookupTable[(g & 0xFF) + 0x600] + lookupTable[(b & 0xFF) + 0x700];
                outputData[dIdx++] = (byte)(pixel >> 16);
            }
        }
    }

    /**
     * Rounds a coefficient to 16.16 fixed point, so 0.5 becomes 32768.
     */
    private static int toFixedPoint(double a) { return (int)((a) * (1 << 16) + 0.5); }
}
