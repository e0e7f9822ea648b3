/*
 * Thresholds an image with the ImageUtils binarization helpers at the stored level, either over
 * the whole image or only inside a region whose result is pasted into a grayscale copy of the
 * rest.
 */
package com.aspose.ocr;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;

class GrayscaleFilter extends PreprocessingFilter {
	private Rectangle region = null;
	private int level;

	GrayscaleFilter() {
		level = 0;
	}

	GrayscaleFilter(int level) {
		this.level = level;
	}

	GrayscaleFilter(Rectangle region) {
		this.region = region;
		level = 0;
	}

	GrayscaleFilter(int level, Rectangle region) {
		this.region = region;
		this.level = level;
	}

	@Override
	BufferedImage apply(BufferedImage image) {
		Logging.logStart(LogMessages.GRAYSCALE_FILTER);
		
		BufferedImage bitmap = null;
		ColorModel colors = image.getColorModel();

		if (region == null) {
			// Images with fewer than three color components (gray, or gray with alpha) go straight
			// to the Otsu helper; color images are converted to gray first.
			if (colors.getNumComponents() < 3)
				bitmap = ImageUtils.binarizeBytesOtsu(image, false, level);
			else {
				BufferedImage copy  = ImageUtils.toGrayCopy(image);
				bitmap = ImageUtils.binarizeToBytes(copy, false, level);
			}
		} else {
			bitmap = ImageUtils.toGrayCopy(image);
			BufferedImage fragment = ImageUtils.copyImage(bitmap.getSubimage(region.x, region.y, region.width, region.height)); 
			// The binarized fragment is turned back to gray so it matches the page it is pasted
			// into.
			BufferedImage scaledBitmap = ImageUtils.toGrayCopy(ImageUtils.binarizeToBytes(fragment, false, level));
			ImageUtils.pasteRegion(bitmap, region, scaledBitmap);
		}
		
		Logging.logEnd(LogMessages.GRAYSCALE_FILTER);
		
		return bitmap;
	}
}
