/*
 * Copies a region of the image's four-byte-per-pixel buffer into an output array. A whole-image
 * region with no rowPadding is one array copy. Any other region is copied row by row from the
 * image buffer, skipping rowPadding after each output row. writePixel emits alpha, red, green,
 * blue in that order, and the per-pixel writer path throws.
 */
package com.aspose.ocr.internal;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class Bgra32Writer extends PackedWriter {

    public Bgra32Writer(Bitmap bmp, Options options) {
        super(bmp, options);
    }

    @Override
    protected void copyPixels(byte[] output) {
        byte[] input = ((DataBufferByte)getDataBuffer()).getData();
        BufferedImage image = getImage();

        if (x == 0 && y == 0 && width == image.getWidth() && height == image.getHeight() && rowPadding == 0) {
            System.arraycopy(input, 0, output, 0, input.length);
        } else {
            int ncolsS = image.getWidth() * 4;
            int ncolsD = width * 4;

            // idxD walks the image buffer being read and idxS the output; x=2, y=3 in an
            // 8-pixel-wide image starts reading at 8 + 96 = 104.
            int idxD = x * 4 + y * ncolsS;
            int idxS = 0;

            for (int row = 0; row < height; row++) {
                System.arraycopy(input, idxD, output, idxS, ncolsD);

                idxD += ncolsS;
                idxS += rowPadding + ncolsD;
            }
        }
    }

    @Override
    protected PixelLoop.PixelAction createWriter() {
        throw new InvalidOperationException("This method must not be called!");
    }

    @Override
    protected void writePixel(int color, PixelStream stream) {
        byte a = (byte)((color >> 24) & 0xff);
        byte r = (byte)((color >> 16) & 0xff);
        byte g = (byte)((color >> 8) & 0xff);
        byte b = (byte)(color & 0xff);

        stream.writeByte(a);
        stream.writeByte(r);
        stream.writeByte(g);
        stream.writeByte(b);
    }

    @Override
    protected int convertColor(int color) {
        return color;
    }
}
