package com.aspose.ocr.internal;

import java.awt.image.BufferedImage;

/**
 * Pixel conversions. For now it holds the whole-image transfers that the codecs of 003 call
 * (PngImageWriter, JpegImageWriter, JpegImageReader); the converters of 001 also name this class as
 * their base.
 */
public abstract class PixelConverter
{
	/**
	 * The image's pixels as ARGB ints, row by row.
	 */
	public static int[] readPixels(BufferedImage image)
	{
		return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
	}

	/**
	 * Sets the image's pixels from ARGB ints laid out row by row.
	 */
	public static void writePixels(int[] argb, BufferedImage image)
	{
		image.setRGB(0, 0, image.getWidth(), image.getHeight(), argb, 0, image.getWidth());
	}
}
