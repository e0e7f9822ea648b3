/*
 * Recognizes one page image with line detection. Settings get defaults, the image is preprocessed
 * and its horizontal correction angle is kept, then lines are recognized and the result is filled
 * with rotation, angle, size and language. The result keeps the filtered image when preprocessing
 * produced one, is trimmed without a valid license, and is returned as a one-element list.
 */
package com.aspose.ocr;

import com.aspose.ocr.gpu.License;

import com.aspose.ocr.gpu.Pair;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;

class LicenseCheckedRecognizer extends ImageRecognizer {

    @Override
    ArrayList<RecognitionResult> recognize(Pair imageWithRotationAngle, String imagename, RecognitionSettings recognitionSettings, RecognitionContext context) throws AsposeOCRException {
        PageRecognizer pageRecognizer = new PageRecognizer();
        ArrayList<RecognitionResult> results = new ArrayList<>();

        RecognitionSettings settings = pageRecognizer.withDefaults(recognitionSettings);
        // The pair carries the image as its key and the rotation angle as an Integer value.
        BufferedImage image = (BufferedImage) imageWithRotationAngle.key;
        Pair<BufferedImage, Double> preprocessed = pageRecognizer.preprocessImage(image, settings, context, true);
        double horizontalCorrectionAngle = preprocessed.value;
        RecognitionResult result = null;
        try {
            result = pageRecognizer.recognizeWithLines(settings, (Integer) imageWithRotationAngle.value, true, context);
        } catch (IOException | AsposeOCRException ec) {
            // A failed recognition is logged and yields an empty list rather than an exception.
            Logging.logError(ErrorMessages.RECOGNITION_FAILED);
            return results;
        }

        pageRecognizer.setResultMeta(result, (Integer) imageWithRotationAngle.value, horizontalCorrectionAngle, image.getHeight(), image.getWidth(), settings.getLanguage());
        if (context.preprocessingFilter.getFilterImage() != null) {
            result.sourceImage = context.preprocessingFilter.getFilterImage();
        } else {
            result.sourceImage = image;
        }
        if (!License.isValid()) {
            BoundsUtils.trimResult(result);
        }
        results.add(result);

        AsposeOCR.debugModeCheckAndExecuteForResult(image, "DetectedTextLines" + context.pageIndex + ".png", results.get(0));
        return results;
    }
}
