/*
 * Runs the segmentation tiler over the whole image, or over a rectangle cut from a grayscale copy
 * that is then pasted back and returned.
 */
package com.aspose.ocr;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

class RegionPreprocessFilter extends PreprocessingFilter {
	private Rectangle region = null;

	RegionPreprocessFilter() {
	}

	RegionPreprocessFilter(Rectangle region) {
		super();
		this.region = region;
	}


	@Override
	BufferedImage apply(BufferedImage image) throws AsposeOCRException {
		Logging.logStart(LogMessages.REGION_PREPROCESS);
		BufferedImage img;
		if (region == null) {
			// Without a region, the input goes to segmentation as is, with no grayscale
			// conversion.
			img = SegmentationTiler.segment(image);
			Logging.logEnd(LogMessages.REGION_PREPROCESS);
			return img;
		} else {
			BufferedImage grayscale = ImageUtils.toGrayCopy(image);
			img = ImageUtils.copyImage(grayscale.getSubimage(region.x, region.y, region.width, region.height));
			img = SegmentationTiler.segment(img);
			ImageUtils.pasteRegion(grayscale, region, img);
			return grayscale;
		}
	}
}
