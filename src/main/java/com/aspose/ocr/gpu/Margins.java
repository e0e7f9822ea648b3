package com.aspose.ocr.gpu;

/**
 * The class that encapsulates the image margins.
 * 
 */
class Margins {
	/**
	 * The left margin
	 */
	int left;
	/**
	 * The top margin
	 */
	int top;
	/**
	 * The right margin.
	 */
	int right;
	/**
	 * The bottom margin.
	 */
	int bottom;
	/**
	 * The margin depth.
	 */
	int depth;
}
