/*
 * Recognizes one page for metered use. Preprocessing yields the correction angle, and recognition
 * then runs without being handed an image, so it depends on preprocessImage having run on the same
 * recognizer and context. The result is validated and given its source image and metadata, and the
 * recognizer is reset afterwards. Usage is counted only for a page whose recognized text is
 * non-empty.
 */
package com.aspose.ocr;

import com.aspose.ocr.gpu.Pair;

import com.aspose.ocr.metered.MeteredHelper;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Image recognizer for Metered API, count usage
 */
class MeteredRecognizer extends ImageRecognizer {

  /**
   * Constructor, accepts no parameters.
   */
  MeteredRecognizer() {
  }

  @Override
  ArrayList<RecognitionResult> recognize(Pair imageWithRotationAngle, String imagename, RecognitionSettings recognitionSettings, RecognitionContext context) throws AsposeOCRException {
        PageRecognizer pageRecognizer = new PageRecognizer();
        ArrayList<RecognitionResult> results = new ArrayList<>();
        
        RecognitionSettings settings = pageRecognizer.withDefaults(recognitionSettings);
        // The key image is preprocessed with the defaulted settings; the returned pair holds the
        // preprocessed image and the horizontal correction angle.
        Pair<BufferedImage, Double> preprocessed = pageRecognizer.preprocessImage((BufferedImage) imageWithRotationAngle.key, settings, context, true);
        BufferedImage img = preprocessed.key;
        double horizontalCorrectionAngle = preprocessed.value;
        RecognitionResult result = null;
        try {
            // No image is passed here; recognition relies on preprocessImage having run on this
            // recognizer and context just before.
            result = pageRecognizer.recognize(settings, context);
        } catch (IOException ec) {
            Logging.logError(ErrorMessages.RECOGNITION_FAILED);
            return results;
        }
        // If recognition threw IOException, the error is logged above and an empty list is
        // returned, so result is set here.
        result.validateSettings(settings, context.preprocessingFilter, false);
        if (context.preprocessingFilter.getFilterImage() != null) {
            result.sourceImage = context.preprocessingFilter.getFilterImage();
        } else {
            result.sourceImage = (BufferedImage) imageWithRotationAngle.key;
        }

        pageRecognizer.setResultMeta(result, (Integer) imageWithRotationAngle.value, horizontalCorrectionAngle, ((BufferedImage) imageWithRotationAngle.key).getHeight(), ((BufferedImage) imageWithRotationAngle.key).getWidth(), settings.getLanguage());
        pageRecognizer.reset();

      // Usage is metered per image and only when text was recognized, so an empty page is not
      // counted.
      if (result != null && !result.recognitionText.isEmpty()) {
          MeteredHelper.count((BufferedImage) imageWithRotationAngle.key);
      }
    if (result.recognitionText != null && result.recognitionText != "\n")
      results.add(result);
      
    AsposeOCR.debugModeCheckAndExecuteForResult((BufferedImage) imageWithRotationAngle.key, "DetectedTextLines" + context.pageIndex + ".png",  results.get(0));
                    
    return results;
  }
}
