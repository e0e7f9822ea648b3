package com.aspose.ocr.internal;

import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;

/**
 * Premultiplied form of {@link Rgba64ColorModel}: four unsigned 16-bit samples per pixel.
 */
public class Rgba64AltColorModel extends Rgba64ColorModel {
    /**
     * This class differs from its base only in passing true here and in coerceData.
     */
    public Rgba64AltColorModel() {
        super(true);
    }

    /**
     * The raster is taken as it is, so an image can be built over a raster not flagged
     * premultiplied.
     */
    @Override
    public ColorModel coerceData(WritableRaster raster, boolean isAlphaPremultiplied) {
        return this;
    }
}
