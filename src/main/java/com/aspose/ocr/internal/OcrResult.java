/*
 * Contract for recognition output: candidate characters with qualities, the language used, words
 * and a confidence.
 */
package com.aspose.ocr.internal;

import com.aspose.ocr.ILanguage;

public interface OcrResult {
    public void setLanguage(ILanguage value);

    public CharacterQuality[] getChars();

    public void setChars(CharacterQuality[] value);

    public FontHolder[] getWords();

    public float getConfidence();
}
