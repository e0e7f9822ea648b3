/*
 * Wraps an image reader and, when the static enabled switch is set, records which dimensions of
 * the source are no larger than the static threshold.
 */
package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

import java.awt.Image;

@ExcludeFromJacocoGeneratedReport
class DrawOperation {
	static boolean enabled;
	static int threshold;
	private int scaleX = 1, scaleY = 1;
	private boolean reduceWidth = false, reduceHeight = false;
	private ImageReader source;

	Image getImage() throws InterruptedException {
		return source.readImage(); // the original image
	}

	DrawOperation(ImageReader source) {
		this.source = source;
		if (enabled) {
			// The comparison is inclusive: with threshold 64, a height of exactly 64 sets
			// reduceHeight.
			if (source.getHeight() <= threshold) {
				this.reduceHeight = true;
			}
			if (source.getWidth() <= threshold) {
				this.reduceWidth = true;
			}
		}
	}
}
