package com.aspose.ocr;

import java.awt.image.BufferedImage;

/**
 * Resizes image
 */
class ResizeFilter extends PreprocessingFilter {

	/**
	 * Target size in pixels, passed unchanged to ImageUtils.resize.
	 */
	private int width;
	private int height;
	/**
	 * When null, the default ImageUtils.resize overload is used instead of a given filter.
	 */
	private InterpolationFilterType interpolation;

	/**
	 * Constructor, accepts new image width and height
	 *
	 * @param width  New width of the image
	 * @param height New height of the image
	 * @param interpolation Type of interpolation filter
	 */
	ResizeFilter(int width, int height, InterpolationFilterType interpolation) {
		this.width = width;
		this.height = height;
		this.interpolation = interpolation;
	}

	/**
	 * Constructor, accepts new image width and height
	 *
	 * @param width  New width of the image
	 * @param height New height of the image
	 */
	ResizeFilter(int width, int height) {
		this.width = width;
		this.height = height;
		this.interpolation = null;
	}

		/**
		 * Applies preprocessing action to the provided image
		 *
		 * @param image Image to preprocess
		 * @return Preprocessed image
		 */
		@Override
		BufferedImage apply(BufferedImage image) {

			// Both branches close the RESIZE log section before returning, so start and end stay
			// paired.
			Logging.logStart(LogMessages.RESIZE);
			// The two-argument constructor sets this to null, which selects the overload without
			// interpolation.
			if(this.interpolation == null)
			{
				BufferedImage resizedImage = ImageUtils.resize(image, width, height);
				Logging.logEnd(LogMessages.RESIZE);
				return resizedImage;
			}
			else
			{
				BufferedImage tempImage = ImageUtils.resize(image, width, height, this.interpolation);
				Logging.logEnd(LogMessages.RESIZE);
				return tempImage;
			}
		}
	}
