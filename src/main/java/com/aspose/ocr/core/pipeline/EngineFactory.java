/*
 * Abstracts creation of Recognizer instances from fonts, a character recognizer and a language,
 * and supplies the TextLineFactory used to build text lines.
 */
package com.aspose.ocr.core.pipeline;

import com.aspose.ocr.core.engine.recognition.CharacterRecognizer;
import com.aspose.ocr.core.layout.fonts.FontCollection;
import com.aspose.ocr.ILanguage;

/** Provides creation of concrete recognizer instances */
public interface EngineFactory {
    Recognizer createRecognizer(FontCollection fonts, CharacterRecognizer charRecognizer, ILanguage language);

    TextLineFactory getLineFactory();
}
