package com.aspose.ocr.core.publicapi;

import com.aspose.ocr.core.publicapi.language.NameProvider;

/**
 * Dictionary options of the recognizer.
 */
public final class OCRConfig {
    /**
     * Null until setDictionaryReader is called.
     */
    private NameProvider dictionaryReader;
    /**
     * Starts false, and no constructor sets it.
     */
    private boolean useDefaultDictionaries;

    /** Names of the dictionaries to use; null for none. */
    public NameProvider getDictionaryReader() {
        return dictionaryReader;
    }

    public void setDictionaryReader(NameProvider value) {
        dictionaryReader = value;
    }

    /** Whether the language's default dictionary is used when no dictionary reader is set. */
    public boolean getUseDefaultDictionaries() {
        return useDefaultDictionaries;
    }

    public void setUseDefaultDictionaries(boolean value) {
        useDefaultDictionaries = value;
    }
}
