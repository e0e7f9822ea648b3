package com.aspose.ocr;

/**
 * The page image of one PDF page written by PdfWriter: its size in pixels, its object number and
 * the resource name the content stream draws it by.
 */
class PageImageInfo {
	final int imageHeight;
	final int imageWidth;
	final int imageObjectId;
	final String imageName;

	/**
	 * The resource name is derived from the object number, so every page image gets its own.
	 */
	PageImageInfo(int imageHeight, int imageWidth, int imageObjectId) {
		this.imageHeight = imageHeight;
		this.imageWidth = imageWidth;
		this.imageObjectId = imageObjectId;
		// E.g. object number 12 gives "Im12", so names repeat only if object numbers do.
		this.imageName = "Im" + imageObjectId;
	}
}
