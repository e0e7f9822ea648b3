/*
 * Holds OcrResult data, starting with empty arrays so getters return no null before a setter runs.
 */
package com.aspose.ocr.internal;

import com.aspose.ocr.ILanguage;

public class OcrResultImpl implements OcrResult {
    private CharacterQuality[] chars = new CharacterQuality[0];
    private Glyph[] glyphs = new Glyph[0];
    private FontHolder[] words = new FontHolder[0];
    /**
     * No method here assigns it, so getConfidence returns zero.
     */
    private float confidence;
    private ILanguage language;

    public void setLanguage(ILanguage value) {
        language = value;
    }

    public CharacterQuality[] getChars() {
        return chars;
    }

    public void setChars(CharacterQuality[] value) {
        chars = value;
    }


    public FontHolder[] getWords() {
        return words;
    }

    public float getConfidence() {
        return confidence;
    }

    /**
     * Shows the first candidate, so setChars must have supplied at least one entry or this throws.
     */
    @Override
    public String toString() {
        return chars[0].toString();
    }

}
