package com.aspose.ocr.gpu;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Recognizes a single image.
 */
class SingleImageRecognizer extends RecognitionStep {

    @Override
    ArrayList<RecognitionResult> recognize(Pair imageData, String recognitionMode, RecognitionSettings settings, RecognitionContext context) {
        ImageRecognizer imgRecognizer = new ImageRecognizer();
        ArrayList<RecognitionResult> results= new ArrayList<>();

        imgRecognizer.configure(settings);
        imgRecognizer.preprocessImage((BufferedImage) imageData.key, settings);

        RecognitionResult recognitionResult=null;
        try {
            // The int value of the pair is passed as the second argument. On IOException no
            // result is added to the list.
            recognitionResult = imgRecognizer.recognizeWild(settings, (int) imageData.value, true);
        } catch (IOException e) {
            e.printStackTrace();
            return results;
        }

        // Without a valid license the result is truncated to trial limits before it is returned.
        if (!License.isValid()) {
            TrialLicenseTruncator.applyTrialLimit(recognitionResult);
        }

        results.add(recognitionResult);
        return  results;
    }
}
