/*
 * Inverts a grayscale copy of the image, either entirely or only within a rectangle whose inverted
 * copy is pasted back into the gray image.
 */
package com.aspose.ocr;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

class RegionEnhanceFilter extends PreprocessingFilter {
	private Rectangle region = null;

	RegionEnhanceFilter() {}

	RegionEnhanceFilter(Rectangle region) {
		super();
		this.region = region;
	}

	@Override
	BufferedImage apply(BufferedImage image) {
		Logging.logStart(LogMessages.REGION_ENHANCE);
		BufferedImage img;
		image = ImageUtils.toGrayCopy(image);
		if (region == null) {
			ImageUtils.invertInts(image);
		} else {
			// The region must lie inside the image, or getSubimage throws.
			img = ImageUtils.copyImage(image.getSubimage(region.x, region.y, region.width, region.height));
			ImageUtils.invertInts(img);
			ImageUtils.pasteRegion(image, region, img);
		}
		Logging.logEnd(LogMessages.REGION_ENHANCE);
		return image;
	}
}
