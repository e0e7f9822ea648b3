/*
 * Converts the image to a grayscale copy, measures its skew and rotates it by the opposite angle,
 * either over the whole page or only inside a given rectangle that is then pasted back.
 */
package com.aspose.ocr;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;

class DeskewFilter extends PreprocessingFilter {
	private Rectangle region = null;
	// common result image
	BufferedImage result = null;

	DeskewFilter() {
	}

	DeskewFilter(Rectangle region) {
		super();
		this.region = region;
	}


	@Override
	BufferedImage apply(BufferedImage image) {
		// Cleared on each call so that, at the end, the field holds this call's output image.
		result = null;
		Logging.logStart(LogMessages.DESKEW);
		image = ImageUtils.toGrayCopy(image);
		if (this.region == null) {
			try {
				double angle = ImageUtils.detectSkewAngle(image, 0);
				// Angles up to 0.05 in magnitude are left as they are, and exact quarter turns use
				// the dedicated 90-degree rotation.
				if (Math.abs(angle) > 0.05) {
					if (angle == 90 || angle == -90 || angle == 270)
						image = ImageUtils.rotate90(image, -angle);
					else
						image = ImageUtils.rotateImage(image, -angle);
				}
			} catch (IOException e) {
				// Even when detection fails, the grayscale, unrotated copy is still returned.
				Logging.logError(ErrorMessages.ERROR_DESKEW_PAGE);
			}
		} else {
			BufferedImage region = ImageUtils.copyImage(image.getSubimage(this.region.x, this.region.y, this.region.width, this.region.height));
			try {
				double angle = ImageUtils.detectSkewAngle(region, 0);
				if (Math.abs(angle) > 0.05) {
					region = ImageUtils.rotateImage(region, -angle);
				}
				ImageUtils.pasteRegion(image, this.region, region);
			} catch (IOException e) {
				Logging.logError(ErrorMessages.ERROR_DESKEW_REGION);
			}
		}
		Logging.logEnd(LogMessages.DESKEW);
		if (result == null)
			result = image;
		return image;
	}
}
