/*
 * Preprocesses one page, finds its text lines and passes them to the language detector, returning
 * a one-element list with the scored languages. The line rectangles also go to the debug hook
 * along with the original image and a per-page file name. An IOException from line or language
 * detection is logged, and an empty list is returned instead of an exception.
 */
package com.aspose.ocr;

import com.aspose.ocr.gpu.Pair;


import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

class LanguageDetectionStep extends ImageRecognizer {
  @Override
  ArrayList<LanguageDetectionOutput> recognize(Pair imagePair, String recId,
                                               RecognitionSettings settings, RecognitionContext context) throws AsposeOCRException {
    PageRecognizer pageRecognizer = new PageRecognizer();
    LanguageDetector detector = new LanguageDetector();
    ArrayList<LanguageDetectionOutput> results = new ArrayList<LanguageDetectionOutput>();

    RecognitionSettings currentSettings = pageRecognizer.withDefaults(settings);
    pageRecognizer.preprocessImage((BufferedImage) imagePair.key, currentSettings, context, false);
    try {
      UniversalLineDetector textLineDetector = new UniversalLineDetector();
      // Detection runs on the preprocessed image, while the debug output below draws on the
      // original.
      ArrayList<RecognizeDataModelLine> detectedTextParts = textLineDetector.recognize(pageRecognizer.getProcessedImage(), currentSettings, 1);
      AsposeOCR.debugModeCheckAndExecute((BufferedImage) imagePair.key, "DetectedTextLines" + context.pageIndex + ".png",
        detectedTextParts.stream().map(pair -> pair.rectangleLine).collect(Collectors.toList()));

      List<Map.Entry<Language, Float>> languagesList = detector.detect(detectedTextParts);

      LanguageDetectionOutput recognizeResult = new LanguageDetectionOutput(recId, languagesList, context.count);
      // reset runs only when detection succeeded, after the processed image is no longer read.
      pageRecognizer.reset();
      results.add(recognizeResult);
    } catch (IOException e) {
      Logging.logError(ErrorMessages.RECOGNITION_ERROR);
    }
    return results;
  }
}
