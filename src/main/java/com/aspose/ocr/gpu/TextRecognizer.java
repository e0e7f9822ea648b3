/*
 * Recognizes one image to plain text with a new ImageRecognizer that is configured, given the
 * preprocessed image, queried and reset, and returns a one-element list.
 */
package com.aspose.ocr.gpu;

import com.aspose.ocr.gpu.metered.MeteredHelper;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;

class TextRecognizer extends RecognitionStep {
    @Override
    ArrayList<String> recognize(Pair imagePair, String source, RecognitionSettings rs, RecognitionContext context) {
        final ImageRecognizer recognizer = new ImageRecognizer();
        ArrayList<String> respond = new ArrayList<>();
        recognizer.configure(rs);
        Pair<BufferedImage, Integer> newPair = imagePair;
        BufferedImage data = recognizer.preprocessImage(newPair.key, rs);
        String res = null;
        try {
             res = recognizer.recognizeToString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        recognizer.reset();
        // The list always gets one element, which is null after an IOException.
        // MeteredHelper.count receives the preprocessed image only when the text is non-empty.
        if(res != null && res.length() !=0){
            MeteredHelper.count(data);
        }
          respond.add(res);
        return respond;
    }
}
