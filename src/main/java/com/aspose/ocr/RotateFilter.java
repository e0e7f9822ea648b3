package com.aspose.ocr;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * Rotates image or a region of it
 */
class RotateFilter extends PreprocessingFilter  {

	/**
	 * Degrees; apply rotates by its negation, so the sign is reversed before rotation.
	 */
	float angle;
	private Rectangle region = null;
	/**
	 * Holds the last whole-image rotation; it is reset on each call and stays null in region mode.
	 */
	BufferedImage rotatedImage = null;

	/**
	 * Constructor, accepts rotation angle
	 *
	 * @param angle  Rotation angle in degrees
	 */
	RotateFilter(float angle) {
		this.angle = angle;
	}

		/**
		 * Constructor, accepts rotation angle and region to rotate
		 *
		 * @param angle  Rotation angle in degrees
		 * @param region  Region to rotate
		 */
		RotateFilter(float angle, Rectangle region) {
			this.angle = angle;
			this.region = region;
		}

	/**
	 * Applies preprocessing action to the provided image
	 *
	 * @param image Image to preprocess
	 * @return Preprocessed image
	 */
	@Override
	BufferedImage apply(BufferedImage image) {
		rotatedImage = null;
		Logging.logStart(LogMessages.ROTATE);
		if(region == null) {
			// Right angles take the rotate90 path; other angles, 180 included, go through general
			// rotation.
			if (angle == 90 || angle == -90 || angle == 270) {
				rotatedImage = ImageUtils.rotate90(image, -angle);
			} else {
				rotatedImage = ImageUtils.rotateImage(image, -angle);
			}
			image = rotatedImage;
		}else{
			// Region mode works on a gray copy, so the whole returned image is gray even outside
			// the region.
			BufferedImage res = ImageUtils.toGrayCopy(image);
			BufferedImage subimage = res.getSubimage(region.x, region.y, region.width, region.height);
            // getSubimage shares pixel data with res, so the copy keeps rotation from reading
            // pixels that pasting overwrites.
            subimage = ImageUtils.copyImage(subimage);
			subimage = ImageUtils.rotateImage(subimage, -angle);
			ImageUtils.pasteRegion(res, region, subimage);
			image = res;
		}
		Logging.logEnd(LogMessages.ROTATE);

		return image;
	}
}
