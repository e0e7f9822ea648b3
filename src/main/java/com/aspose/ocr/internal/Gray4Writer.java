/*
 * Writes a region of four-bit pixels, two per byte, from the input buffer into the image. When x
 * is even, the region starts on a byte boundary and writeNibbles copies whole rows of bytes.
 * Otherwise each pixel is read from a Packed4Reader and set into band 0 of the raster. mapColor,
 * used on the format-converting path, looks a value up in palette16.
 */
package com.aspose.ocr.internal;

import java.awt.image.DataBufferByte;
import java.awt.image.WritableRaster;

public class Gray4Writer extends ImageConverter2 {

    public Gray4Writer(Bitmap bmp, Options options, BitmapInfo info) {
        super(bmp, options, info);
    }

    @Override
    protected void transferPixels() {
        byte[] input = getInputBytes();

        if (x % 2 == 0) {
            writeNibbles(input);
        } else {
            final WritableRaster raster = getRaster();
            PixelStream stream = createStream(input);

            new PixelGrid(x, y, width, height, stream).forEachPixel(new PixelGrid.PixelCallback() {
                @Override
                public void apply(int x, int y, int scaledX, int scaledY, PixelStream stream) {
                    byte b = stream.readByte();
                    raster.setSample(scaledX, scaledY, 0, b);
                }
            });
        }
    }

    // Fast path for byte-aligned regions.
    private void writeNibbles(byte[] input) {
        byte[] output = ((DataBufferByte)getDataBuffer()).getData();

        int ncolsD = (int)Math.ceil(getImage().getWidth() / 2f);
        int ncolsS = (int)Math.ceil(width / 2f);
        boolean oddCols = (width % 2) != 0;
        // When the region reaches the right edge with x even and an odd width, the last byte's low
        // nibble lies past the image, so the whole byte can be copied.
        boolean endOfRow = x + width >= getImage().getWidth();

        int idxD = x / 2 + y * ncolsD;
        int idxS = 0;

        for (int row = 0; row < height; row++) {
            if (oddCols && !endOfRow) {
                // Region width is odd, thus we must leave the last nibble intact.
                System.arraycopy(input, idxS, output, idxD, ncolsS - 1);
                int last = idxD + ncolsS - 1;
                // Keeps the destination's low nibble, the pixel just outside the region, and takes
                // the high nibble from the input; e.g. image width 7, x=0, width 3 gives ncolsS 2,
                // so byte 0 is copied and byte 1 is merged.
                output[last] = (byte)((output[last] & 0x0f) | (input[idxS + ncolsS - 1] & 0xf0));
            } else {
                System.arraycopy(input, idxS, output, idxD, ncolsS);
            }

            idxD += ncolsD;
            idxS += rowPadding + ncolsS;
        }
    }

    @Override
    protected PixelStream createStream(byte[] input) {
        return new Packed4Reader(width, rowPadding, input);
    }

    @Override
    protected int mapColor(int value) {
        return ColorPalettes.palette16[value];
    }
}
