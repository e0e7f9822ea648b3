/*
 * Recognizes a page after scaling it to a width of 1000 pixels, with the height kept in
 * proportion. The resize filter is appended to the context's preprocessing chain before
 * preprocessing, so recognition sees the scaled image, while the result metadata records the
 * original height and width. A failure yields an empty list; otherwise one result is returned,
 * trimmed without a valid license.
 */
package com.aspose.ocr;

import com.aspose.ocr.gpu.License;

import com.aspose.ocr.gpu.Pair;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Image recognizer that resizes image to a specific width
 */
class ResizingRecognizer extends ImageRecognizer {

  String label = "";

  /**
   * Constructor accepts label of detected text
   *
   * @param detectedAs Label of detected text
   */
  ResizingRecognizer(String detectedAs) {
    this.label = detectedAs;
  }

  @Override
  ArrayList<RecognitionResult> recognize(Pair imageWithRotationAngle, String imagename, RecognitionSettings recognitionSettings, RecognitionContext context) throws AsposeOCRException {

    PageRecognizer pageRecognizer = new PageRecognizer();
    java.util.ArrayList<RecognitionResult> results = new ArrayList<RecognitionResult>();

    RecognitionSettings settings = pageRecognizer.withDefaults(recognitionSettings);
    BufferedImage image = (BufferedImage) imageWithRotationAngle.key;
    
    int type = image.getWidth();

    // The height keeps the aspect ratio and is truncated: a 2000 x 3000 image becomes 1000 x 1500,
    // and a 600 x 400 image becomes 1000 x 666.
    int newHeight = (int) ((1000d / type) * ((BufferedImage) imageWithRotationAngle.key).getHeight());
    // Added before preprocessImage so the resize runs as part of this page's preprocessing.
    context.preprocessingFilter.add(PreprocessingFilter.Resize(1000, newHeight));

    Pair<BufferedImage, Double> preprocessed = pageRecognizer.preprocessImage(image, settings, context, true);
    double horizontalCorrectionAngle = preprocessed.value;
    RecognitionResult result = null;
    try {
        result = pageRecognizer.recognize(settings, context);
    } catch (IOException ec) {
        Logging.logError(ErrorMessages.RECOGNITION_FAILED);
        return results;
    }
    pageRecognizer.setResultMeta(result, (Integer) imageWithRotationAngle.value, horizontalCorrectionAngle, image.getHeight(), ((BufferedImage) imageWithRotationAngle.key).getWidth(), settings.getLanguage());
    if (context.preprocessingFilter.getFilterImage() != null) {
        result.sourceImage = context.preprocessingFilter.getFilterImage();
    } else {
        result.sourceImage = (BufferedImage) imageWithRotationAngle.key;
    }
    if (!License.isValid()) {
        BoundsUtils.trimResult(result);
    }
    results.add(result);
    AsposeOCR.debugModeCheckAndExecuteForResult(image, "DetectedTextLines" + context.pageIndex + ".png",  results.get(0));
                
    return results;
  }
}
