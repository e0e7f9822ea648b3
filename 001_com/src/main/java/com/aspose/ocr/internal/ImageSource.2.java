package com.aspose.ocr.internal;

/**
 * Pixel access by column x and row y.
 */
public interface ImageSource {
	int getWidth();

	int getHeight();

	Color2 getPixel(int x, int y);
}
