package com.aspose.ocr.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.aspose.ocr.OcrException;
import org.junit.jupiter.api.Test;

class LanguageAlphabetsTest {

    /** Characters fall into their class; one outside the alphabet names the language and the symbol. */
    @Test
    void classesOfCharacters() {
        // The alphabet check runs on a language built with a null argument.
        SpanishLanguage spanish = new SpanishLanguage(null);
        assertEquals("small_diacritic", spanish.getClassName('ñ'));
        assertEquals("special_symbol", spanish.getClassName('¿'));
        // A symbol outside the alphabet throws instead of returning a default class.
        OcrException ex = assertThrows(OcrException.class, () -> spanish.getClassName('ж'));
        // The message quotes the offending symbol itself.
        assertEquals("Alphabet of Spanish language doesn't contain symbol 'ж'", ex.getMessage());
    }
}
