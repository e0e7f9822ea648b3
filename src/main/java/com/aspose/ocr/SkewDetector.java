/*
 * Measures page skew: a new PageRecognizer fills in default settings and preprocesses the image
 * with the last flag true, and the value it returns becomes the angle in a single SkewOutput.
 */
package com.aspose.ocr;

import com.aspose.ocr.gpu.Pair;


import java.awt.image.BufferedImage;
import java.util.ArrayList;

class SkewDetector extends ImageRecognizer {
	@Override
	ArrayList<SkewOutput> recognize(Pair pair, String inputInfo, RecognitionSettings settings, RecognitionContext api)
			throws AsposeOCRException {
		PageRecognizer recognizer = new PageRecognizer();
		// pair.key must hold a BufferedImage.
		BufferedImage image = (BufferedImage) pair.key;
		ArrayList<SkewOutput> result = new ArrayList<SkewOutput>();
		settings = recognizer.withDefaults(settings);
		double angle = (double) recognizer
				.preprocessImage(image, settings, api, true).value;
		SkewOutput objRecognitionOutputSkew = new SkewOutput(inputInfo, angle, api.count);
		recognizer.reset();		
		result.add(objRecognitionOutputSkew);
		return result;
	}
}
