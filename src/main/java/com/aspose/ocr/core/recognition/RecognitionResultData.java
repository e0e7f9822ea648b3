package com.aspose.ocr.core.recognition;

import com.aspose.ocr.ILanguage;
import com.aspose.ocr.core.publicapi.drawing.DrFontFamily;
import com.aspose.ocr.geometry.FontStyle;

/**
 * Plain holder of a recognition result.
 */
public class RecognitionResultData implements RecognitionResult {
    private ILanguage language;
    private CharConfidence[] chars;
    private DrFontFamily[] families;
    private FontStyle[] styles;

    public ILanguage getLanguage() {
        return language;
    }

    public void setLanguage(ILanguage value) {
        language = value;
    }

    public CharConfidence[] getChars() {
        return chars;
    }

    public void setChars(CharConfidence[] value) {
        chars = value;
    }

    public DrFontFamily[] getFamilies() {
        return families;
    }

    public void setFamilies(DrFontFamily[] value) {
        families = value;
    }

    public FontStyle[] getStyles() {
        return styles;
    }

    public void setStyles(FontStyle[] value) {
        styles = value;
    }
}
