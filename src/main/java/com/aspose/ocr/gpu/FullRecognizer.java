/*
 * Runs full-page recognition on one image: a new ImageRecognizer is configured, given the
 * preprocessed image, asked for a RecognitionResult and reset. The result is tagged with the
 * pair's image and resolution. An IOException resets the recognizer and returns an empty list, so
 * callers get zero or one result.
 */
package com.aspose.ocr.gpu;

import com.aspose.ocr.gpu.metered.MeteredHelper;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Performs full text recognition
 */

class FullRecognizer extends RecognitionStep{
    @Override
    ArrayList<RecognitionResult> recognize(Pair imagePair, String source, RecognitionSettings rs, RecognitionContext context) {
        final ImageRecognizer recognizer = new ImageRecognizer();
        ArrayList<RecognitionResult> result = new ArrayList<>();
        recognizer.configure(rs);
        Pair<BufferedImage, Integer> newPair = imagePair;
        recognizer.preprocessImage(newPair.key, rs);
        RecognitionResult res = null;
        try {
            res = recognizer.recognize(rs);
        } catch ( IOException e) {
            e.printStackTrace();
            recognizer.reset();
            return result;
        }
        // res is set here; a failed recognition returns an empty result above.
        res.addSettingsWarnings(rs, false);
        res.sourceImage = newPair.key;
        res.resolution = newPair.value;
        recognizer.reset();
        // Here the original image from the pair, not the preprocessed one, goes to
        // MeteredHelper.count, and only when text was recognized.
        if(res != null && !res.recognitionText.isEmpty()){
            MeteredHelper.count(newPair.key);
        }
        res.sourceImage = newPair.key;
        result.add(res);
        return result;
    }
}
