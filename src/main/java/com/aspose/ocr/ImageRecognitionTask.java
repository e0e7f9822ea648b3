/*
 * Runs curved-text recognition on one page image and returns the outcome as a one-element list. A
 * fresh PageRecognizer is used for each call. preprocessImage filters the image, stores a gray
 * copy inside the recognizer and detects skew; recognizeSingle then reads that stored image, and
 * reset clears the recognizer's state. The result carries the filter's image when there is one,
 * otherwise the original image, plus resolution, skew, size and language metadata.
 */
package com.aspose.ocr;

import com.aspose.ocr.gpu.Pair;

import com.aspose.ocr.metered.MeteredHelper;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Represents a worker task for recognizing curved text in an image.
 */
class ImageRecognitionTask extends ImageRecognizer<RecognitionResult>
{
	@Override
	ArrayList<RecognitionResult> recognize(Pair<BufferedImage, Integer> image, String inputImageName, RecognitionSettings recognitionSettings, RecognitionContext context) throws AsposeOCRException {

		PageRecognizer recognizer =new PageRecognizer();
		ArrayList<RecognitionResult> results = new ArrayList<RecognitionResult>();

		RecognitionSettings settings = recognizer.withDefaults(recognitionSettings);
		Pair<BufferedImage, Double> img = recognizer.preprocessImage(image.key, settings, context, true);
		BufferedImage processedImage = img.key;
		double skewAngle = img.value;
		RecognitionResult result = null;
		try
		{

			// If an IOException occurs, recognition fails with an AsposeOCRException.
			result = recognizer.recognizeSingle(settings, context);

		} catch (IOException ex)
		{
			Logging.logError(ErrorMessages.RECOGNITION_FAILED);
			throw new AsposeOCRException(ErrorMessages.RECOGNITION_FAILED);
		}

 
		result.validateSettings(settings,context.preprocessingFilter, false);

		if (context.preprocessingFilter.getFilterImage() != null)
			result.sourceImage = context.preprocessingFilter.getFilterImage();

		else
			result.sourceImage = image.key;
		// This overwrites the 0.0 skew that recognizeSingle sets with the angle detected during
		// preprocessing. Height and width come from the input before filtering.
		recognizer.setResultMeta(result, image.value, skewAngle, image.key.getHeight(), image.key.getWidth(), settings.getLanguage());
		recognizer.reset();

		// Apply metering for processed page (if any text was recognized)
		if (result != null && !result.recognitionText.isEmpty())
		{
			// Metering here counts the preprocessed gray image, not the original input.
			MeteredHelper.count(processedImage);
		}

		results.add(result);
		AsposeOCR.debugModeCheckAndExecuteForResult(image.key,"DetectedTextLines" + context.pageIndex + ".png", results.get(0) );
 
		return results;
	}
}
