/*
 * Implements the Recognizer contract by passing each request to a language filter created once in
 * the constructor.
 */
package com.aspose.ocr.core.engine2;

import com.aspose.ocr.core.recognition.NetworkSource;
import com.aspose.ocr.core.languages.DefaultLanguageFilter;
import com.aspose.ocr.ILanguage;
import com.aspose.ocr.core.publicapi.language.LanguageFilter;
import com.aspose.ocr.core.publicapi.language.NameProvider;

public class OcrEngineAdapter implements Recognizer {

    private LanguageFilter engine = null;

    public OcrEngineAdapter() {
        engine = new DefaultLanguageFilter();
    }

    public void recognize(ILanguage lang, NetworkSource network, NameProvider names) {
        // Only the language and the name provider reach the filter; the network argument is not
        // passed on.
        engine.accepts(lang, names);
    }



}
