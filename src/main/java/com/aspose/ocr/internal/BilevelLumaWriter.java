/*
 * Copies a region of a one-bit-per-pixel image into an output array of packed bits. Regions
 * starting on a byte boundary are copied as whole bytes, and the unused bits of each row's last
 * byte are masked. Other regions read band 0 of the raster pixel by pixel and push each value
 * through a Packed1Reader over the output. convertColor reduces an ARGB color to 0 or 1 by
 * thresholding its weighted luminance.
 */
package com.aspose.ocr.internal;

import java.awt.image.DataBufferByte;
import java.awt.image.WritableRaster;

public class BilevelLumaWriter extends ImageWriter2 {

    /**
     * These weights are used by convertColor, which takes a weighted average.
     */
    private final double redWeight = 0.212655;
    private final double greenWeight = 0.715158;
    private final double blueWeight = 0.072187;

    public BilevelLumaWriter(Bitmap bitmap, Options options) {
        super(bitmap, options);
    }

    @Override
    protected void copyPixels(byte[] output) {
        // When x is a multiple of eight, every source byte lines up with an output byte; otherwise
        // pixels straddle byte boundaries and must be repacked one at a time.
        if (x % 8 == 0) {
            packBilevelRows(output, x, y, width, height);
        } else {
            final WritableRaster raster = getRaster();

            createPixelGrid(output).forEachPixel(new PixelGrid.PixelCallback() {
                @Override
                public void apply(int x, int y, int scaledX, int scaledY, PixelStream stream) {
                    int value = raster.getSample(scaledX, scaledY, 0);
                    writePixel(value, stream);
                }
            });
        }
    }

    // Fast path for byte-aligned regions.
    private void packBilevelRows(byte[] output, int x, int y, int scanWidth, int scanHeight) {
        byte[] input = ((DataBufferByte) getDataBuffer()).getData();

        // Row lengths round up to whole bytes, so an image 10 pixels wide has 2 bytes per row.
        int ncolsS = (int) Math.ceil(getImage().getWidth() / 8f);
        int ncolsD = (int) Math.ceil(scanWidth / 8f);
        int extraBits = scanWidth % 8;

        // Example: x=16, y=3 with 2-byte image rows starts reading at byte 2 + 6 = 8.
        int idxS = x / 8 + ncolsS * y;
        int idxD = 0;

        for (int py = 0; py < scanHeight; py++) {
            if (extraBits == 0) {
                System.arraycopy(input, idxS, output, idxD, ncolsD);
            } else {
                // Region width is not a multiple of eight, so only the used bits of the last byte are copied.
                System.arraycopy(input, idxS, output, idxD, ncolsD - 1);

                // Example: extraBits 3 gives 0xff << 5 = 0x1FE0, masked to 0xE0, which keeps the
                // three high-order bits and clears the rest.
                int mask = 0xff << (8 - extraBits) & 0xff;
                int lastByte = input[idxS + ncolsD - 1] & mask;
                output[idxD + ncolsD - 1] = (byte)lastByte;
            }

            idxS += ncolsS;
            idxD += rowPadding + ncolsD;
        }
    }

    @Override
    protected PixelStream createStream(byte[] input) {
        return new Packed1Reader(width, rowPadding, input);
    }

    @Override
    protected void writePixel(int color, PixelStream stream) {
        stream.writeByte((byte)color);
    }

    @Override
    protected int convertColor(int color) {
        // The three weights sum to 1, so gray stays within 0..255. A mid gray of 127 maps to 0
        // because the test is strictly greater than 127, while 128 maps to 1.
        float gray = averageRgb(color);
        return gray > 127f ? 1 : 0;
    }

    private float averageRgb(int rgb) {
        int r = (rgb >> 16) & 0xff;
        int g = (rgb >> 8) & 0xff;
        int b = rgb & 0xff;

        return (float) (r * redWeight + g * greenWeight + b * blueWeight);
    }
}
