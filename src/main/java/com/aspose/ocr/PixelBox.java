package com.aspose.ocr;

/**
 * Holds the bounding box of a connected component and its pixel count.
 */
class PixelBox {
	int left;
	int top;
	int width;
	int height;
	int pixelCount;
}
