/*
 * Runs curved-text recognition on one image: a new ImageRecognizer is configured, given the
 * preprocessed image, queried and reset. The image reaches recognizeCurved only through the
 * earlier preprocessImage call, since recognizeCurved takes no image argument. The returned list
 * holds zero or one result, tagged with the pair's image and resolution.
 */
package com.aspose.ocr.gpu;

import com.aspose.ocr.gpu.metered.MeteredHelper;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Performs areas text recognition
 */

class AreasRecognizer extends RecognitionStep{
    @Override
    ArrayList<RecognitionResult> recognize(Pair imagePair, String source, RecognitionSettings rs, RecognitionContext context) {
        final ImageRecognizer recognizer = new ImageRecognizer();
        ArrayList<RecognitionResult> respond = new ArrayList<>();
        recognizer.configure(rs);
        Pair<BufferedImage, Integer> newPair = imagePair;
        BufferedImage data = recognizer.preprocessImage(newPair.key, rs);
        RecognitionResult res = null;
        try {
            res = recognizer.recognizeCurved(rs);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A failed recognition yields no result.
        if (res == null) {
            recognizer.reset();
            return respond;
        }
        res.addSettingsWarnings(rs, false);
        res.sourceImage = newPair.key;
        res.resolution = newPair.value;
        recognizer.reset();
        // Only non-empty text passes the preprocessed image, not the original, to
        // MeteredHelper.count.
        if (res != null && !res.recognitionText.isEmpty()) {
            MeteredHelper.count(data);
        }
        respond.add(res);
        return respond;
    }
}
