package com.aspose.ocr.internal;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Helpers that turn an image into another buffered image.
 */
public final class ImageCropper
{
    private ImageCropper()
    {
    }

    /**
     * Redraws the image as 8 bits per sample RGB, or ARGB when its colour model has alpha, so that
     * an encoder can take its samples as whole bytes (PngImageWriter uses it for 16-bit, 32-bit
     * RGB and converted CMYK images).
     */
    public static BufferedImage normalize(BufferedImage image)
    {
        BufferedImage result = new BufferedImage(image.getWidth(), image.getHeight(),
                image.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = result.createGraphics();
        try
        {
            graphics.drawImage(image, 0, 0, null);
        }
        finally
        {
            graphics.dispose();
        }
        return result;
    }

    /**
     * Copies the given area into a new image of the same colour model; the result shares no pixels
     * with the source.
     */
    public static BufferedImage crop(BufferedImage image, int x, int y, int width, int height)
    {
        BufferedImage area = image.getSubimage(x, y, width, height);
        return new BufferedImage(image.getColorModel(), area.copyData(area.getRaster().createCompatibleWritableRaster(width, height)),
                image.isAlphaPremultiplied(), null);
    }
}
