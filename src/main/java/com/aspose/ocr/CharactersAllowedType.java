package com.aspose.ocr;

/**
 * Which characters recognition may return.
 */
public enum CharactersAllowedType {
    /** Every character of the recognition language. */
    ALL,
    /** Digits only. */
    DIGITS,
    /** Latin letters only. */
    LATIN_ALPHABET
}
