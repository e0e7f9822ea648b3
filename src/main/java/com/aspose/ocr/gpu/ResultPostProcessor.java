/*
 * Runs FullRecognizer on an image and merges its line results with ImageRecognizer.mergeLines. It
 * then rebuilds the text and area lists from the merged lines, so all three stay in step. When
 * License.isValid() is false, the result also goes through TrialLicenseTruncator.applyTrialLimit.
 */
package com.aspose.ocr.gpu;

import java.util.ArrayList;

class ResultPostProcessor extends RecognitionStep {
    @Override
    ArrayList<RecognitionResult> recognize(Pair imagePair, String source, RecognitionSettings rs, RecognitionContext context) {
        ArrayList<RecognitionResult> algorithmResult = new FullRecognizer().recognize(imagePair, source, rs, context);
        if (algorithmResult.size() == 0) {
            return algorithmResult;
        }
        RecognitionResult res = algorithmResult.get(0);
        res.recognitionLinesResult = ImageRecognizer.mergeLines(res.recognitionLinesResult);
        res.recognitionText = "";
        res.recognitionAreasRectangles.clear();
        res.recognitionAreasText.clear();
        for (RecognitionResult.LinesResult resultLine : res.recognitionLinesResult) {
            // Each line appends its text plus a newline, so lines A and B give "A", newline, "B",
            // newline.
            res.recognitionText += resultLine.textInLine + "\n";
            res.recognitionAreasRectangles.add(resultLine.line);
            res.recognitionAreasText.add(resultLine.textInLine);
        }
        if (!License.isValid()) {
            TrialLicenseTruncator.applyTrialLimit(res);
        }
        return algorithmResult;
    }
}
