package com.aspose.ocr;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Look-alike letter correction that recognition in Language.European applies to its text.
 */
class HomoglyphCorrectorTest {

    @Test
    void latinWordWithOneCyrillicLetterBecomesLatin() {
        RecognitionResult r = new RecognitionResult();
        // "Hello" with a Cyrillic "\u043E" in place of the Latin "o"
        r.recognitionText = "Hell\u043E world";

        // Only the mixed word changes. "world" has no Cyrillic letter and stays as it is.
        HomoglyphCorrector.correctHomoglyphs(r, Language.European);

        assertEquals("Hello world", r.recognitionText);
    }
}
