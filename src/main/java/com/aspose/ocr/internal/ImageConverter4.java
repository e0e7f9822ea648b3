package com.aspose.ocr.internal;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.RenderedImage;
import java.awt.image.BufferedImage;

/**
 * Resolution default and pixel format conversion of bitmaps.
 */
public final class ImageConverter4 {
    private ImageConverter4() {
    }

    /** Resolution assumed when an image carries none. */
    public static float getDefaultDpi() {
        return 96f;
    }

    /** Draws the bitmap into a new bitmap of the 8 bpp indexed format (the 256-colour palette). */
    public static Bitmap convert(Bitmap bitmap) {
        return Bitmap.fromBufferedImage(convert(Bitmap.toBufferedImage(bitmap)));
    }

    /** Draws the image into a new image of the 8 bpp indexed format (the 256-colour palette). */
    public static BufferedImage convert(RenderedImage source) {
        BufferedImage indexed = ImageFactory.create(source.getWidth(), source.getHeight(), 198659);
        Graphics2D g = indexed.createGraphics();
        try {
            g.drawRenderedImage(source, new AffineTransform());
        } finally {
            g.dispose();
        }
        return indexed;
    }
}
