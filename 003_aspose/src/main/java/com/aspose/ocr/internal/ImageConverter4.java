package com.aspose.ocr.internal;

import java.awt.Graphics2D;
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
        BufferedImage source = Bitmap.toBufferedImage(bitmap);
        BufferedImage indexed = ImageFactory.create(source.getWidth(), source.getHeight(), 198659);
        Graphics2D g = indexed.createGraphics();
        try {
            g.drawImage(source, 0, 0, null);
        } finally {
            g.dispose();
        }
        return Bitmap.fromBufferedImage(indexed);
    }
}
