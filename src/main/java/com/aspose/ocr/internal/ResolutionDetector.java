/*
 * When auto-detection is on, infers the image resolution in dots per inch. It divides each pixel
 * dimension by the page size converted from millimetres to inches and stores the average of the
 * two ratios.
 */
package com.aspose.ocr.internal;

import com.aspose.omr.OmrImage;
import com.aspose.omr.OmrPage;

public class ResolutionDetector {

	private OmrImage image = null;
	private OmrPage page = null;
	
	public ResolutionDetector(OmrImage image, OmrPage page) {
		this.image = image;
		this.page = page;
	}

    public void detect() {
		if (image.isAutoDetectResolution() == true) {
			double precision = 0.05;
			double ratioW = (image.getWidth()) / (page.getWidth() / 25.4);
			double ratioH = image.getHeight() / (page.getHeight() / 25.4);

			// Throws if the ratios differ by more than 5% of the smaller one. For example, 2480 px
			// over 210 mm and 3508 px over 297 mm both give about 300, so they pass.
			if ((MathUtil.abs(ratioW - ratioH) / MathUtil.min(ratioW, ratioH)) > precision)
				throw new java.lang.IllegalArgumentException(
						StringFormatter.format("Ratio between template width and image width: {0}, but between height: {1}. Image resolution cannot be detected.", ObjectUtils.box(RoundingUtils.roundHalfEvenDigits(ratioW,2)), ObjectUtils.box(RoundingUtils.roundHalfEvenDigits(ratioH,2))));

			image.setResolution((ratioW + ratioH) / 2);
		}
	}
}
