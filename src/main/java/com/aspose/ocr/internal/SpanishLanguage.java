package com.aspose.ocr.internal;

import com.aspose.ocr.ILanguage;
import com.aspose.ocr.OcrException;

/**
 * Spanish language default settings.
 */
public final class SpanishLanguage implements ILanguage, IContextHolder {

    /**
     * OCR context.
     */
    private OcrContext context;

    /**
     * Initializes a new instance of the Spanish language.
     */
    private SpanishLanguage() {
    }

    /**
     * Initializes a new instance of the Spanish language.
     *
     * @param context OCR context object.
     */
    public SpanishLanguage(OcrContext context) {
        this();
        this.context = context;
    }

    /**
     * Returns language display name.
     */
    @Override
    public String getName() {
        return "Spanish";
    }

    /**
     * Set of characters which are present at the current language.
     */
    private final String alphabet = StringFormatter.concat("abcdefghijklmnopqrstuvwxyz", "ABCDEFGHIJKLMNOPQRSTUVWXYZ",
            "0123456789", "~!@#$%^&*()=[]{}<>/?/+-¡¿", "áéíóúñ", "ÁÉÍÓÚÑ");

    /**
     * Returns set of characters which are present at the current language.
     */
    @Override
    public String getAlphabet() {
        return this.alphabet;
    }

    /**
     * Returns character group name.
     *
     * @param c Character
     */
    @Override
    public String getClassName(char c) {
        // Groups are tested in this order and the first match wins; 'ñ' is outside a to z, so it
        // reaches the small_diacritic test.
        if (StringFormatter.indexOfChar("ABCDEFGHIJKLMNOPQRSTUVWXYZ", c) > -1) {
            return "big_letter";
        } else if (StringFormatter.indexOfChar("abcdefghijklmnopqrstuvwxyz", c) > -1) {
            return "small_letter";
        } else if (StringFormatter.indexOfChar("0123456789", c) > -1) {
            return "digit";
        } else if (StringFormatter.indexOfChar("~!@#$%^&*()=[]{}<>/?/+-¡¿", c) > -1) {
            return "special_symbol";
        } else if (StringFormatter.indexOfChar("áéíóúñ", c) > -1) {
            return "small_diacritic";
        } else if (StringFormatter.indexOfChar("ÁÉÍÓÚÑ", c) > -1) {
            return "big_diacritic";
        }

        // Any character outside the six groups throws, including a space and letters such as 'ü'.
        throw new OcrException(
                StringFormatter.concat("Alphabet of ", this.getName(), " language doesn't contain symbol '", c, "'"));
    }

    /**
     * Adds word to the dictionary.
     */
    @Override
    public void addWord(String word) {
        throw new NotImplementedException();
    }

    /**
     * Saves dictionary with added words.
     */
    @Override
    public void save() {
        throw new NotImplementedException();
    }

    /**
     * Returns set of characters by their group.
     */
    @Override
    public String[] getCharsByClass() {
        // Groups come in a different order from the alphabet: capitals, digits, small letters,
        // then symbols and diacritics.
        return new String[]{"ABCDEFGHIJKLMNOPQRSTUVWXYZ", "0123456789", "abcdefghijklmnopqrstuvwxyz",
                "~!@#$%^&*()=[]{}<>/?/+-¡¿", "áéíóúñ", "ÁÉÍÓÚÑ",};
    }

    /**
     * For internal use only.
     */
    @Override
    public void dispose() {
        // After dispose, getContext returns null.
        this.context = null;
    }

    /**
     * Returns OCR context.
     */
    @Override
    public OcrContext getContext() {
        return this.context;
    }
}
