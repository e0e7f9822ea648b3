package com.aspose.ocr.core.recognition;

import com.aspose.ocr.ILanguage;
import com.aspose.ocr.core.publicapi.drawing.DrFontFamily;
import com.aspose.ocr.geometry.FontStyle;

/**
 * Result of recognizing one character image: the candidate characters with their confidences,
 * best first, and the language, font families and styles they were recognized with.
 */
public interface RecognitionResult {
    ILanguage getLanguage();

    void setLanguage(ILanguage value);

    CharConfidence[] getChars();

    void setChars(CharConfidence[] value);

    DrFontFamily[] getFamilies();

    void setFamilies(DrFontFamily[] value);

    FontStyle[] getStyles();

    void setStyles(FontStyle[] value);
}
