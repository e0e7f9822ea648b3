/*
 * Each string is folded first and then handed to the culture's collator, so compareStrings,
 * equalsStrings and getHashCode all go through fold. The comparer keeps the culture's Locale as
 * well as its ordering, so case folding follows that language's rules.
 */
package com.aspose.ocr.internal;

import java.util.Locale;

/**
 * Compares strings in the order of a culture; with ignoreCase, both are lower-cased by the
 * culture's rules first.
 */
final class CultureStringComparer extends StringComparerBase {

    private final CultureData culture;
    private final Locale locale;
    private final boolean ignoreCase;

    public CultureStringComparer(CultureProvider culture, boolean ignoreCase) {
        if (culture == null) {
            throw new ArgumentNullException("culture");
        }
        this.culture = culture.getCultureData();
        this.locale = culture.getLocale();
        this.ignoreCase = ignoreCase;
    }

    private String fold(String s) {
        // Lower-casing goes by locale: in Turkish, "I" becomes dotless "ı" and not "i".
        return ignoreCase ? s.toLowerCase(locale) : s;
    }

    @Override
    public int compareStrings(String a, String b) {
        return culture.compare(fold(a), fold(b));
    }

    @Override
    public boolean equalsStrings(String a, String b) {
        // Equality is whatever the collator ranks as equal after folding.
        return compareStrings(a, b) == 0;
    }

    @Override
    public int getHashCode(String s) {
        // A null string is rejected here, before folding.
        if (s == null) {
            throw new ArgumentNullException("s");
        }
        return fold(s).hashCode();
    }
}
