package com.aspose.ocr;

/**
 * Holds a size, an offset and an index.
 */
class PixelBox {
	int width;
	int height;
	int offsetX;
	int offsetY;
	int index;
}
