/*
 * Recognizes lines through LinesRecognitionTask, merges those lines into paragraphs by position,
 * and rebuilds the result's text and area lists from the paragraphs. Results are trimmed without a
 * valid license and drawn in debug mode.
 */
package com.aspose.ocr;

import com.aspose.ocr.gpu.License;

import com.aspose.ocr.gpu.Pair;

import java.awt.image.BufferedImage;
import java.util.ArrayList;

/**
 * Image recognizer for lines of text recognition
 */
class LinesTextRecognizer extends ImageRecognizer {

  /**
   * Constructor, accepts no parameters.
   */
  LinesTextRecognizer() {
  }

  @Override
  ArrayList<RecognitionResult> recognize(Pair imageWithRotationAngle, String imagename, RecognitionSettings recognitionSettings, RecognitionContext context) throws AsposeOCRException {

    LinesRecognitionTask linesRecognitionTask = new LinesRecognitionTask();

    ArrayList<RecognitionResult> linesResultList = linesRecognitionTask.recognize(imageWithRotationAngle, imagename, recognitionSettings, context);
    // With no result there is nothing to merge, so the empty list is returned as is.
    if (linesResultList.size() == 0) {
      return linesResultList;
    }
    RecognitionResult linesResult = linesResultList.get(0);

    // Reassemble paragraphs from lines using position in lines
    linesResult.recognitionLinesResult = AreaDetector.mergeLineResults(linesResult.recognitionLinesResult, false, recognitionSettings.getLanguage());

    // Clear to not use incorrect line-result
    linesResult.recognitionText = "";
    linesResult.recognitionAreasRectangles.clear();
    linesResult.recognitionAreasText.clear();

    // Build result with paragraphs
    for (RecognitionResult.LinesResult res : linesResult.recognitionLinesResult) {
      // Each paragraph's text is appended with a newline, so paragraphs "A" and "B" give "A\nB\n",
      // and the rectangle and text lists stay aligned by index.
      linesResult.recognitionText += res.textInLine + '\n';
      linesResult.recognitionAreasRectangles.add(res.line);
      linesResult.recognitionAreasText.add(res.textInLine);
    }

    if (!License.isValid()) {
      BoundsUtils.trimResult(linesResult);
    }
    // Debug output draws the merged result over the image passed in the pair.
    AsposeOCR.debugModeCheckAndExecuteForResult((BufferedImage) imageWithRotationAngle.key, "DetectedTextLines" + context.pageIndex + ".png", linesResultList.get(0));
                
    return linesResultList;
  }
}
