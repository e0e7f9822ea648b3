package com.aspose.ocr.internal;

import com.aspose.ocr.ILanguage;
import com.aspose.ocr.OcrException;

/**
 * French language default settings.
 */
public final class FrenchLanguage implements ILanguage, IContextHolder {

    /**
     * OCR context.
     */
    private OcrContext context;

    /**
     * Symbols.
     */
    private final String alphabet;

    /**
     * Initializes a new instance of the French language.
     */
    private FrenchLanguage() {
        // Built from the same six groups that getClassName checks. A character added here but not
        // to a group there makes getClassName throw.
        this.alphabet = "abcdefghijklmnopqrstuvwxyzç" + "ABCDEFGHIJKLMNOPQRSTUVWXYZÇ" + "0123456789"
                + "~!@#$%^&*()=[]{}<>/?/+-" + "àâéèêëïîôùûüÿ" + "ÀÂÉÈÊËÏÎÔÙÛÜŸ";
    }

    /**
     * Initializes a new instance of the French language.
     *
     * @param context OCR context object.
     */
    public FrenchLanguage(OcrContext context) {
        this();
        this.context = context;
    }

    /**
     * Returns language display name.
     */
    @Override
    public String getName() {
        return "French";
    }

    /**
     * Returns set of characters which are present at the current language.
     */
    @Override
    public String getAlphabet() {
        return alphabet;
    }

    /**
     * Returns character group name.
     *
     * @param c Character
     */
    @Override
    public String getClassName(char c) {
        // The groups are disjoint, so the order of these checks does not change the result.
        if (StringFormatter.indexOfChar("ABCDEFGHIJKLMNOPQRSTUVWXYZÇ", c) > -1) {
            return "big_letter";
        } else if (StringFormatter.indexOfChar("abcdefghijklmnopqrstuvwxyzç", c) > -1) {
            return "small_letter";
        } else if (StringFormatter.indexOfChar("0123456789", c) > -1) {
            return "digit";
        } else if (StringFormatter.indexOfChar("~!@#$%^&*()=[]{}<>/?/+-", c) > -1) {
            return "special_symbol";
        } else if (StringFormatter.indexOfChar("àâéèêëïîôùûüÿ", c) > -1) {
            return "small_diacritic";
        } else if (StringFormatter.indexOfChar("ÀÂÉÈÊËÏÎÔÙÛÜŸ", c) > -1) {
            return "big_diacritic";
        }

        // Any character outside all six groups, including whitespace, ends here.
        throw new OcrException(
                StringFormatter.format("Alphabet of ", this.getName(), " language doesn't contain symbol '", c, "'"));
    }

    /**
     * Adds word to the dictionary.
     */
    @Override
    public void addWord(String word) {
        // Dictionary editing is not supported for this language.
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
        // The group order here differs from getClassName (capitals, digits, then small letters),
        // so index-based callers must follow this order.
        return new String[]{"ABCDEFGHIJKLMNOPQRSTUVWXYZÇ", "0123456789", "abcdefghijklmnopqrstuvwxyzç",
                "~!@#$%^&*()=[]{}<>/?/+-", "àâéèêëïîôùûüÿ", "ÀÂÉÈÊËÏÎÔÙÛÜŸ"};
    }

    /**
     * For internal use only.
     */
    @Override
    public void dispose() {
        // Only drops the context reference; getContext returns null afterwards.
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
