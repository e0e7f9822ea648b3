/*
 * Runs ModelWarper dewarping on the RGB-converted image when no crop region is set, logging the
 * start and the end. When a region is set, the input is returned as it is.
 */
package com.aspose.ocr.gpu;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

class AutoCropFilter extends PreprocessingFilter{
	private Rectangle cropRegion = null;
	
	@Override
	BufferedImage apply(BufferedImage image) {
		Logging.logStarted(LogMessages.autoDewarpingMessage);
		if (cropRegion == null) {
			BufferedImage Image = ModelWarper.warpImage(ImageUtils.toRgb(image));
			Logging.logEnded(LogMessages.autoDewarpingMessage);
			return Image;
		} else {
			return image;
		}
	}
}
