/*
 * Makes a grayscale copy of an image and runs ImageUtils.denoise on all of it or, when a region is
 * set, only on that rectangle, which is then pasted back into the gray copy.
 */
package com.aspose.ocr;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

class BinarizationFilter extends PreprocessingFilter {
	private Rectangle region = null;

	BinarizationFilter() {
	}

	BinarizationFilter(Rectangle region) {
		this.region = region;
	}

	@Override
	BufferedImage apply(BufferedImage image) {
		
		Logging.logStart(LogMessages.BINARIZATION_FILTER);

		BufferedImage bitmap = ImageUtils.toGrayCopy(image);

		if (region == null) {
			bitmap = ImageUtils.denoise(bitmap);
			Logging.logEnd(LogMessages.BINARIZATION_FILTER);
			return bitmap;
		} else {
			bitmap = ImageUtils.toGrayCopy(bitmap);
			// getSubimage throws RasterFormatException unless the region lies fully inside the
			// image.
			BufferedImage fragment = ImageUtils.copyImage(bitmap.getSubimage(region.x, region.y, region.width, region.height));
			BufferedImage scaledBitmap = ImageUtils.denoise(fragment);
			ImageUtils.pasteRegion(bitmap, region, scaledBitmap);
			Logging.logEnd(LogMessages.BINARIZATION_FILTER);
			return bitmap;
		}

	}
}
