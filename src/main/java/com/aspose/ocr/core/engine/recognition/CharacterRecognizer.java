package com.aspose.ocr.core.engine.recognition;

import com.aspose.ocr.ILanguage;
import com.aspose.ocr.core.recognition.RecognitionResult;
import com.aspose.ocr.imaging.Bitmap;

/**
 * Recognizes the character on a glyph image at a given font size.
 */
public interface CharacterRecognizer {
    /**
     * @param image    glyph image
     * @param language language whose characters are candidates
     * @param fontSize font size the glyph is drawn at
     * @return the candidates, best first
     */
    RecognitionResult recognize(Bitmap image, ILanguage language, float fontSize);

    /**
     * Confidence of the best candidate of the last recognize call.
     */
    float getConfidence();
}
