/*
 * Preprocesses one page image with automatic skew correction off, then estimates its skew angle
 * and wraps it with the source item, page and image index. The list returned holds that single
 * result, or is empty when estimation throws IOException.
 */
package com.aspose.ocr.gpu;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The pipeline step which perform skew detection of the image.
 *
 */
class SkewDetectionStep extends RecognitionStep {

	@Override
	ArrayList<SkewOutput> recognize(Pair pair, String item, RecognitionSettings settings, RecognitionContext context) {
		ImageRecognizer recognizer = new ImageRecognizer();
		BufferedImage image = (BufferedImage) pair.key;
		ArrayList<SkewOutput> ret = new ArrayList<>();

		// Set before configure so the recognizer is configured with skew correction off.
		settings.setAutoSkew(false);
		recognizer.configure(settings);

		BufferedImage preprocessedImage = recognizer.preprocessImage(image, settings);

		double angle;
		try {
			angle = ImageUtils.estimateSkew(preprocessedImage, 0);
			SkewOutput output = new SkewOutput(item, angle, context.pageCount, context.imageIndex);
			recognizer.reset();
			ret.add(output);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return ret;
	}

}
