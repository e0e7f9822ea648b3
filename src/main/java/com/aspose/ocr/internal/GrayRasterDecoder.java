/*
 * Turns the interleaved gray-plus-alpha samples of one row into ARGB ints, repeating the gray
 * level in the red, green and blue bytes.
 */
package com.aspose.ocr.internal;

import java.awt.image.BufferedImage;

class GrayRasterDecoder extends RasterDecoder
{
    GrayRasterDecoder(DecoderContext context, BufferedImage image)
    {
        super(context, image);
    }

    @Override
    protected void decodeRow(ScanData data, int[] rgb)
    {
        for (int i = 0; i < rgb.length; i++)
        {
            // Samples are strided by the channel count, and only the first two samples of each
            // pixel are read; with 2 channels, pixel 3 takes gray from samples[6] and alpha from
            // samples[7].
            int components = i * context.header.channels;
            int gray = data.samples[components];
            int alpha = data.samples[components + 1];
            rgb[i] = (alpha << 24) | (gray << 16) | (gray << 8) | gray;
        }
    }
}
