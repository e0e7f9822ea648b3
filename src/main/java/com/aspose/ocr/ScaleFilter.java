package com.aspose.ocr;

import java.awt.image.BufferedImage;

/**
 * Scales image by a factor
 */
class ScaleFilter extends PreprocessingFilter  {

	/**
	 * Factor applied to both sides, e.g. 2.0 turns 800x600 into about 1600x1200.
	 */
	float scale;
	InterpolationFilterType interpolation;
	/**
	 * Holds the output of the last apply; it is cleared first so a failed scale leaves it null.
	 */
	BufferedImage lastImage = null;

	/**
	 * Constructor, accepts scale factor and interpolation type
	 *
	 * @param scale  Scale factor
	 */
	ScaleFilter(float scale, InterpolationFilterType interpolation) {
		this.scale = scale;
		this.interpolation = interpolation;
	}

		/**
		 * Constructor, accepts scale factor and uses bicubic interpolation
		 *
		 * @param scale  Scale factor
		 */
		ScaleFilter(float scale) {
			this.scale = scale;
			this.interpolation = InterpolationFilterType.Bicubic;
		}

	/**
	 * Applies preprocessing action to the provided image
	 *
	 * @param image Image to preprocess
	 * @return Preprocessed image
	 */
	@Override
	BufferedImage apply(BufferedImage image) {
		lastImage = null;
		// Logs under the RESIZE key, the same key ResizeFilter uses.
		Logging.logStart(LogMessages.RESIZE);
		BufferedImage scaledImage = ImageUtils.scale(image, scale, interpolation);
		Logging.logEnd(LogMessages.RESIZE);
		lastImage = scaledImage;
		return scaledImage;
	}
}
