/*
 * Declares a single recognition call that takes a language, a network source and a name provider,
 * and returns nothing.
 */
package com.aspose.ocr.core.engine2;

import com.aspose.ocr.core.recognition.NetworkSource;
import com.aspose.ocr.ILanguage;
import com.aspose.ocr.core.publicapi.language.NameProvider;

/// <summary>
/// OCR interface.
/// </summary>
public interface Recognizer {
    void recognize(ILanguage lang, NetworkSource network, NameProvider names);
}
