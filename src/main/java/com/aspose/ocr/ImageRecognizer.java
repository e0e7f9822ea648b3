/*
 * Base recognizer for subclasses to override; the default recognize returns null, not an empty
 * list.
 */
package com.aspose.ocr;

import com.aspose.ocr.gpu.Pair;

import java.awt.image.BufferedImage;
import java.util.ArrayList;

abstract class ImageRecognizer<T> {
	ArrayList<T> recognize(Pair<BufferedImage, Integer> imageData, String lang, RecognitionSettings settings, RecognitionContext recognitionContext)
			throws AsposeOCRException {
		return null;
	}
}
