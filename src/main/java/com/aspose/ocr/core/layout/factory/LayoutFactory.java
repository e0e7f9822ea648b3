package com.aspose.ocr.core.layout.factory;

import com.aspose.ocr.core.pipeline.EngineFactory;
import com.aspose.ocr.core.pipeline.Recognizer;
import com.aspose.ocr.core.engine.recognition.CharacterRecognizer;
import com.aspose.ocr.core.pipeline.TextLineFactory;
import com.aspose.ocr.core.layout.assembly.TextLineAssembler;
import com.aspose.ocr.core.layout.fontsize.FontSizeSelector;
import com.aspose.ocr.core.layout.fonts.FontCollection;
import com.aspose.ocr.ILanguage;

/// <summary>
/// Factory for the text line assembler and the font size recognizer.
/// </summary>
public class LayoutFactory implements EngineFactory {

    /// <summary>
    /// Returns TextLineAssembler - implementation of interface TextLineFactory. Need for merge recognized regions together in text lines.
    /// </summary>
    /// <returns>The line factory.</returns>
    @Override
    public TextLineFactory getLineFactory() {
        // A new assembler is returned on each call, so the results one assembler keeps are never
        // shared between callers.
        return new TextLineAssembler();
    }

    /// <summary>
    /// Creates the recognizer (FontSizeSelector) - need for work with fonts.
    /// </summary>
    /// <returns>The recognizer.</returns>
    /// <param name="fontSet">Font set.</param>
    /// <param name="charRecognizer">Character recognizer.</param>
    /// <param name="language">Language.</param>
    @Override
    public Recognizer createRecognizer(FontCollection fontSet, CharacterRecognizer charRecognizer,
                                       ILanguage language) {

        // The selector only stores these arguments; font and size are chosen on its first
        // recognize call.
        return new FontSizeSelector(fontSet, charRecognizer, language);
    }
}
