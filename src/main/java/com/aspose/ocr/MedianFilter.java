package com.aspose.ocr;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * Median filter (PreprocessingFilter.Median): replaces each pixel with the median of its
 * neighbourhood, on the whole image or only inside a region.
 */
class MedianFilter extends PreprocessingFilter {
	private Rectangle region = null;

	MedianFilter() {}

	MedianFilter(Rectangle region) {
		super();
		this.region = region;
	}

	@Override
	BufferedImage apply(BufferedImage image) {
		// Works on a gray copy, as the other pixel filters do; with a region, only that rectangle
		// is filtered and pasted back.
		image = ImageUtils.toGrayCopy(image);
		if (region == null) {
			return ImageUtils.medianFilter(image);
		}
		BufferedImage img = ImageUtils.copyImage(image.getSubimage(region.x, region.y, region.width, region.height));
		img = ImageUtils.medianFilter(img);
		ImageUtils.pasteRegion(image, region, img);
		return image;
	}
}
