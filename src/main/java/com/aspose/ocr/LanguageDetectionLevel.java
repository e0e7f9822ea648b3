package com.aspose.ocr;

/**
 * Where the recognition language is detected when the language is set to automatic.
 */
public enum LanguageDetectionLevel {
    /** One language for the whole page. */
    BY_PAGE,
    /** One language for each paragraph. */
    BY_PARAGRAPH,
    /** One language for each word. */
    BY_WORD
}
