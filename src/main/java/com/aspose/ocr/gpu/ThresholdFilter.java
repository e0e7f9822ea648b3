package com.aspose.ocr.gpu;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;

/**
 * This class defines the class to filter image by threshold.
 */
class ThresholdFilter extends PreprocessingFilter {
	/**
	 * The threshold value.
	 */
	private int threshold = 0;
	/**
	 * The region
	 */
	private Rectangle region = null;

	/**
	 * Initializes a new instance of the class.
	 */
	ThresholdFilter() {
		super();
	}

	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param threshold
	 *            The threshold int value.
	 */
	ThresholdFilter(int threshold) {
		super();
		this.threshold = threshold;
	}

	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param region
	 *            The region.
	 */
	ThresholdFilter(Rectangle region) {
		super();
		this.region = region;
	}

	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param threshold
	 *            The threshold int value.
	 * @param region
	 *            The region.
	 */
	ThresholdFilter(int threshold, Rectangle region) {
		super();
		this.region = region;
		this.threshold = threshold;
	}

	/**
	 * Applies filter to the image.
	 */
	@Override
	BufferedImage apply(BufferedImage image) {
		Logging.logStarted(LogMessages.binarizationMessage);

		BufferedImage preprocessedImage;

		ColorModel cm = image.getColorModel();

		if (region == null) {
			// Images with fewer than three color components take the byte path, and all others are
			// converted to RGB first.
			if (cm.getNumComponents() < 3) {
				preprocessedImage = ImageUtils.binarizeByte(image, false, threshold);
			} else {
				BufferedImage rgbImage = ImageUtils.toRgb(image);
				BufferedImage binarizedImage = ImageUtils.binarizeInt(rgbImage, false, threshold);

				preprocessedImage = binarizedImage;
			}
		} else {
			BufferedImage rgbImage = ImageUtils.toRgb(image);
			// The region is copied because getSubimage shares pixels with rgbImage, and it must
			// lie inside the image or getSubimage throws.
			BufferedImage rgbSubImage = ImageUtils.copyImage(rgbImage.getSubimage(region.x, region.y, region.width, region.height));
			rgbSubImage = ImageUtils.binarizeInt(rgbSubImage, false, threshold);
			preprocessedImage = ImageUtils.toRgb(rgbSubImage);
			// The binarized pixels are written back into the full RGB image, which becomes the
			// result.
			ImageUtils.pasteRegion(rgbImage, region, preprocessedImage);
			preprocessedImage = rgbImage;
		}

		Logging.logEnded(LogMessages.binarizationMessage);
		return preprocessedImage;
	}
}
