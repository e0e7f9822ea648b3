package com.aspose.ocr;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Character alphabets. The model alphabets and per-language sets are the ones in
 * com.aspose.ocr.gpu.CharacterSets (inherited here under their names there); this class adds only
 * the names this part reads that the other does not have.
 */
class CharacterSets extends com.aspose.ocr.gpu.CharacterSets {

    /**
     * Ends a character set read from the language file.
     */
    static final String lineEnding = padding;

    /**
     * Added to the DIGITS and LATIN_ALPHABET sets.
     */
    static final String commonAllowedChars = padding;

    /**
     * Allowed sets already built, by lower-case language name.
     */
    static final Map<String, String> charsetCache = new ConcurrentHashMap<>();

    // Model alphabets.
    static final char[] defaultChars = extendedLatinChars;
    static final char[] latinScriptChars = defaultChars;
    static final char[] indicChars = hindiChars;
    /**
     * The alphabets of the Arabic, Korean, Japanese, Telugu, Tamil, Kannada and European models
     * come with those models and are not in this tree.
     */
    static final char[] arabicChars = null;
    static final char[] koreanChars = null;
    static final char[] japaneseChars = null;
    static final char[] teluguChars = null;
    static final char[] tamilChars = null;
    static final char[] kannadaChars = null;
    static final char[] europeanChars = null;

    // Per-language sets under the names this part reads.
    static final String latinChars = basicLatinString;
    static final String englishChars = latinChars;
    static final String dutchChars = hungarianChars;
    static final String swedishChars = mixedAccentChars;
    static final String serboCroatianChars = croatianChars;
    /**
     * The Russian letters plus the Mongolian Ө Ү ө ү.
     */
    static final String mongolianChars = russianChars.substring(0, russianChars.length() - padding.length()) +
            (char)1256 + (char)1198 + (char)1257 + (char)1199 + padding;

    /**
     * The character set of a language listed in the language file, or null.
     */
    static String extractCharset(Language language) {
        return ModelResources.findLanguageEntry(language);
    }
}
