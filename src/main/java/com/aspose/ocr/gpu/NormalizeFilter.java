package com.aspose.ocr.gpu;

import java.awt.image.BufferedImage;

/**
 * This class defines the class to convert image to the RGB.
 */
class NormalizeFilter extends PreprocessingFilter {
	@Override
	BufferedImage apply(BufferedImage image) {
		Logging.logStarted(LogMessages.grayscaleMessage);

		// The image is converted to RGB first, so preprocess always receives an RGB image whatever
		// the source type.
		BufferedImage preprocessedImage = ImageUtils.preprocess(ImageUtils.toRgb(image));


		Logging.logEnded(LogMessages.grayscaleMessage);
		return preprocessedImage;
	}
}
