/*
 * Maps one row of palette indexes to gray ARGB ints through a palette reduced to gray levels,
 * handling the transparent index separately.
 */
package com.aspose.ocr.internal;

import java.awt.image.BufferedImage;

class PaletteRasterDecoder extends RasterDecoder
{
    private byte[] palette;
    private boolean hasTransparentIndex = false;
    private int transparentIndex = 0;
    private boolean is16Bit = false;

    PaletteRasterDecoder(DecoderContext context, BufferedImage image)
    {
        super(context, image);
        palette = ColorUtils.toGrayLevels(context.header.palette);
        hasTransparentIndex = context.getInfo().getTransparency() != null;

        if (hasTransparentIndex)
            transparentIndex = context.getInfo().getTransparency().getIndex();
        is16Bit = context.getInfo().getFormat().getBitDepth() == 16;
    }

    @Override
    protected void decodeRow(ScanData data, int[] rgb)
    {
        for (int i = 0; i < rgb.length; i++)
        {
            int index = data.samples[i];//raw index from palette
            int gray = palette[index] & 0xFF;
            // A transparent index gets alpha 0: in 16-bit images the gray level is kept, otherwise
            // the whole pixel becomes 0. Other indexes are opaque, so gray 0x80 gives 0xFF808080.
            if (hasTransparentIndex && index == transparentIndex)
            {
                if (is16Bit)
                    rgb[i] = (gray << 16) | (gray << 8) | gray;
                else
                    rgb[i] = 0;
            }
            else {
                rgb[i] = (0xFF000000) | (gray << 16) | (gray << 8) | gray;
            }
        }
    }
}
