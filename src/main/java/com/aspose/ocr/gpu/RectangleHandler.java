package com.aspose.ocr.gpu;

import com.aspose.ocr.gpu.metered.MeteredHelper;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Recognition step that finds the text areas of an image. The kind of areas comes from the
 * context's areasType, and its optionFlag is passed on as the getFirst flag.
 */
class RectangleHandler extends RecognitionStep {

	@Override
	ArrayList<RectangleOutput> recognize(Pair pair, String item, RecognitionSettings settings, RecognitionContext context) {
		ImageRecognizer recognizer = new ImageRecognizer();
		BufferedImage image = (BufferedImage) pair.key;
		ArrayList<RectangleOutput> ret = new ArrayList<>();

		// Preprocessing gets a fresh RecognitionSettings, not the settings passed in.
		recognizer.preprocessImage(image, new RecognitionSettings());
		try {
			ArrayList<Rectangle> areas = recognizer.getAreas(context.areasType, context.optionFlag);
			if (areas != null && areas.size() != 0) {
				// Only images with at least one area are counted. A null or empty area list still
				// produces an output entry.
				MeteredHelper.count(image);
			}
			ret.add(new RectangleOutput(item, areas, context.pageCount, context.imageIndex));
		} catch (IOException e) {
			// On IOException the list stays empty, and reset below still runs.
			e.printStackTrace();
		}
		recognizer.reset();

		return ret;
	}
}
