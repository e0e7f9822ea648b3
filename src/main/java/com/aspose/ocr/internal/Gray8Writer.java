/*
 * Copies one-byte-per-pixel rows into the image's byte buffer, moving through the image by its
 * full width and through the input by the region width plus rowPadding. mapColor masks the signed
 * byte to 0..255 before indexing palette256.
 */
package com.aspose.ocr.internal;

import java.awt.image.DataBufferByte;

public class Gray8Writer extends ImageConverter2 {

    public Gray8Writer(Bitmap bmp, Options options, BitmapInfo info) {
        super(bmp, options, info);
    }

    @Override
    protected void transferPixels() {
        byte[] input = getInputBytes();
        byte[] output = ((DataBufferByte)getDataBuffer()).getData();

        int ncolsD = getImage().getWidth();
        int ncolsS = width;

        int idxD = x + y * ncolsD;
        int idxS = 0;

        for (int row = 0; row < height; row++) {
            System.arraycopy(input, idxS, output, idxD, ncolsS);

            idxD += ncolsD;
            idxS += rowPadding + ncolsS;
        }
    }

    @Override
    protected int mapColor(int value) {
        return ColorPalettes.palette256[value & 0xff];
    }
}
