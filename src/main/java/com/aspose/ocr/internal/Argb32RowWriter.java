/*
 * Copies four-byte pixels from the input buffer into the image's byte buffer, moving each pixel's
 * fourth input byte to the front. A region covering the whole image is copied in one pass. Any
 * other region is copied row by row: the input advances by one region row plus rowPadding, and the
 * output by a full image row. The inherited createReader throws, because this transferPixels never
 * uses it.
 */
package com.aspose.ocr.internal;

import java.awt.image.DataBufferByte;

public class Argb32RowWriter extends Rgbx32Reader {

    public Argb32RowWriter(Bitmap bmp, Options options, BitmapInfo info) {
        super(bmp, options, info);
    }

    @Override
    protected void transferPixels() {
        byte[] input = getInputBytes();
        byte[] output = ((DataBufferByte)getDataBuffer()).getData();

        if (x == 0 && y == 0 && width == getImage().getWidth() && height == getImage().getHeight()) {
            copyRotatedRow(input, output, 0, 0, width * height);
        } else {
            int stride = getImage().getWidth() * 4;
            int ncols = width * 4;
            // Example: x=2, y=1 in an image 10 pixels wide gives stride 40 and a first output
            // index of 8 + 40 = 48.
            int idxD = x * 4 + y * stride;
            int idxS = 0;

            for (int row = 0; row < height; row++) {
                copyRotatedRow(input, output, idxS, idxD, width);
                idxD += stride;
                idxS += rowPadding + ncols;
            }
        }
    }

    // Moves the last byte of each four-byte pixel to the front.
    private void copyRotatedRow(byte[] src, byte[] dest, int idxS, int idxD, int ncols) {
        for (int i = 0; i < ncols; i++) {
            dest[idxD] = src[idxS + 3];
            dest[idxD + 1] = src[idxS];
            dest[idxD + 2] = src[idxS + 1];
            dest[idxD + 3] = src[idxS + 2];

            idxS += 4;
            idxD += 4;
        }
    }

    @Override
    protected PixelLoop.PixelAction createReader() {
        throw new InvalidOperationException("This method must not be called!");
    }
}
