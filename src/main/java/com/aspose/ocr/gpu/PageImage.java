package com.aspose.ocr.gpu;

import java.awt.image.BufferedImage;

/**
 * The class that defines the image page properties.
 *
 */
class PageImage {
	/**
	 * The image object.
	 */
	BufferedImage image;
	/**
	 * The image width.
	 */
	int width;
	/**
	 * The image height.
	 */
	int height;
	/**
	 * The validity flag.
	 */
	boolean valid;
}
