/*
 * Base class for recognition steps that return a list of T. The default recognize returns null
 * unless a subclass overrides it.
 */
package com.aspose.ocr.gpu;

import java.awt.image.BufferedImage;
import java.util.ArrayList;

abstract class RecognitionStep<T> {

	ArrayList<T> recognize(Pair<BufferedImage, Integer> image, String color, RecognitionSettings recognitionSettings, RecognitionContext recognitionContext) {
		return null;
	}
}
