/*
 * Plain holder grouping an image, two ints x and y, and a found flag.
 */
package com.aspose.ocr;

import java.awt.image.BufferedImage;

class ImageBlock {
	BufferedImage image;
	int x, y;
	boolean found;
}
