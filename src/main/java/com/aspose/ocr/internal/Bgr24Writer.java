/*
 * Copies a region of the image's three-byte-per-pixel buffer into an output array. When the region
 * is the whole image and rowPadding is zero, one array copy is enough. Otherwise each row of width
 * * 3 bytes is copied, moving through the image by a full row and through the output by the region
 * row plus rowPadding. writePixel emits blue, green, red, and the per-pixel writer path throws.
 */
package com.aspose.ocr.internal;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class Bgr24Writer extends PackedWriter {

    public Bgr24Writer(Bitmap bmp, Options options) {
        super(bmp, options);
    }

    @Override
    protected void copyPixels(byte[] output) {
        byte[] input = ((DataBufferByte)getDataBuffer()).getData();
        BufferedImage image = getImage();

        if (x == 0 && y == 0 && width == image.getWidth() && height == image.getHeight() && rowPadding == 0) {
            System.arraycopy(input, 0, output, 0, input.length);
        } else {
            int ncolsS = image.getWidth() * 3;
            int ncolsD = width * 3;

            // Here idxD indexes the image buffer being read and idxS the output; e.g. x=1, y=2 in
            // a 5-pixel-wide image starts reading at 3 + 30 = 33.
            int idxD = x * 3 + y * ncolsS;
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
        byte r = (byte)((color >> 16) & 0xff);
        byte g = (byte)((color >> 8) & 0xff);
        byte b = (byte)(color & 0xff);

        stream.writeByte(b);
        stream.writeByte(g);
        stream.writeByte(r);
    }

    @Override
    protected int convertColor(int color) {
        return color;
    }
}
