/*
 * Extracts plain text from one page image and returns it as a single-element list. preprocessImage
 * stores the filtered gray image in a fresh PageRecognizer without skew detection, extractText
 * reads it, and reset clears the recognizer.
 */
package com.aspose.ocr;

import com.aspose.ocr.gpu.Pair;

import com.aspose.ocr.metered.MeteredHelper;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Represents a worker task for extracting plain text from an image.
 */
class TextExtractionTask extends ImageRecognizer<String>
{
	@Override
	ArrayList<String> recognize(Pair<BufferedImage, Integer> image, String inputImageName, RecognitionSettings recognitionSettings, RecognitionContext context) throws AsposeOCRException
	{
		PageRecognizer recognizer = new PageRecognizer();

		ArrayList<String> results = new ArrayList<>();

		RecognitionSettings settings = recognizer.withDefaults(recognitionSettings);
		recognizer.preprocessImage(image.key, settings, context,false);
 
		String text = null;
		try
		{
			text = recognizer.extractText(context);
		} catch (IOException ex)
		{
			// The failure is only logged: text stays null, the list holds one null entry, and
			// nothing is metered.
			Logging.logError(ErrorMessages.RECOGNITION_FAILED);
		}
		recognizer.reset();
		
		// Apply metering for processed page (if any text was recognized)
		if (text != null && text.length() != 0)
		{
			MeteredHelper.count(image.key);
		}

		results.add(text);
 
		return results;
	}
}
