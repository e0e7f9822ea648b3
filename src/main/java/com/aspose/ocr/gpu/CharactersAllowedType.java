package com.aspose.ocr.gpu;

/**
 * Kinds of characters that recognition may return.
 */
public enum CharactersAllowedType {
    /** All characters of the language. */
    ALL,
    /** Latin letters only. */
    LATIN_ALPHABET,
    /** Digits only. */
    DIGITS
}
