/*
 * Runs full-page recognition on one page image and returns the result in a list. A new
 * PageRecognizer is made for each call, so no state carries over between pages. preprocessImage
 * stores the filtered gray image and measures skew. recognize reads that image, picks single-line
 * or layout-based recognition from the settings, and clears its own state before returning. The
 * result then gets its source image, metadata and metering, and is added to the list only when its
 * text passes the check below.
 */
package com.aspose.ocr;

import com.aspose.ocr.gpu.Pair;

import com.aspose.ocr.metered.MeteredHelper;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Worker task that recognizes the text on a page.
 */
class LinesRecognitionTask extends ImageRecognizer<RecognitionResult>
{
	@Override
	ArrayList<RecognitionResult> recognize(Pair<BufferedImage, Integer> image, String inputImageName, RecognitionSettings recognitionSettings, RecognitionContext context) throws AsposeOCRException {
		PageRecognizer recognizer = new PageRecognizer();
		ArrayList<RecognitionResult> results = new ArrayList<RecognitionResult>();

		RecognitionSettings settings = recognizer.withDefaults(recognitionSettings);

		Pair<BufferedImage, Double> img = recognizer.preprocessImage(image.key, settings,context, true);
		BufferedImage processedImage = img.key;
		double skewAngle = img.value;

		RecognitionResult result = null;
		// If an IOException occurs, it is logged and recognition fails with an AsposeOCRException
		// that keeps the original cause.
		try {
			result = recognizer.recognize(settings, context);
		} catch (IOException ex) {
			Logging.logError(ErrorMessages.RECOGNITION_FAILED);
			throw new AsposeOCRException(ErrorMessages.RECOGNITION_FAILED, ex);
		}

		result.validateSettings(settings,context.preprocessingFilter, false);

		if (context.preprocessingFilter.getFilterImage() != null)
			result.sourceImage = context.preprocessingFilter.getFilterImage();
		else
			result.sourceImage = image.key;

		// image.value is passed as the resolution, and the size is taken from the input before
		// filtering.
		recognizer.setResultMeta(result, image.value, skewAngle, image.key.getHeight(), image.key.getWidth(), settings.getLanguage());
		recognizer.reset();

		// Apply metering for processed page (if any text was recognized)
		if (result != null && !result.recognitionText.isEmpty())
		{
			// Unlike the curved-text task, metering here counts the original input image.
			MeteredHelper.count(image.key);
		}

		RecognitionResult onlyResult = result;
		if (onlyResult.recognitionText != null && onlyResult.recognitionText != "\n")
		{
			results.add(result);
		}
		AsposeOCR.debugModeCheckAndExecuteForResult(image.key,"DetectedTextLines" + context.pageIndex + ".png", results.get(0) );
 
		return results;
	}

}
