/*
 * Holds an image and two offsets; the constructor copies fontIndex to offsetX and symbolIndex to
 * offsetY.
 */
package com.aspose.ocr.internal.geometry;

import java.awt.image.BufferedImage;

class GlyphBox {

	

	GlyphBox(int fontIndex, int symbolIndex)
	{
		offsetX = fontIndex;
		offsetY = symbolIndex;
	}

	int offsetX;

	int offsetY;

	BufferedImage image;

}
