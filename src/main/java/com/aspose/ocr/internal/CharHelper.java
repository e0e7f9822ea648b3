/*
 * Classifies characters and maps their case: Java's Character.getType result is remapped to a
 * separate 0–29 category numbering, and the predicates test ranges of that numbering. Surrogate
 * checks use fixed UTF-16 ranges, while case conversion goes either through a culture's text info
 * or through plain Character methods.
 */
package com.aspose.ocr.internal;

public final class CharHelper {
    public static boolean equalChars(char c1, char c2) {
        return c1 == c2;
    }

    public static int getUnicodeCategory(char c) {
        return mapUnicodeCategory(Character.getType(c));
    }

    /**
     * The numbering differs from Java's order: ENCLOSING_MARK maps to 7 while
     * COMBINING_SPACING_MARK maps to 6, and CONNECTOR_PUNCTUATION maps to 18, ahead of dash at 19.
     * The predicates rely on letters taking 0–4, decimal digits 8 and separators 11–13, so
     * reordering these breaks isLetter, isLetterOrDigit and isWhiteSpace.
     */
    private static int mapUnicodeCategory(int enumToMap) {
        switch (enumToMap) {
            case Character.UPPERCASE_LETTER:
                return 0;
            case Character.LOWERCASE_LETTER:
                return 1;
            case Character.TITLECASE_LETTER:
                return 2;
            case Character.MODIFIER_LETTER:
                return 3;
            case Character.OTHER_LETTER:
                return 4;
            case Character.NON_SPACING_MARK:
                return 5;
            case Character.ENCLOSING_MARK:
                return 7;
            case Character.COMBINING_SPACING_MARK:
                return 6;
            case Character.DECIMAL_DIGIT_NUMBER:
                return 8;
            case Character.LETTER_NUMBER:
                return 9;
            case Character.OTHER_NUMBER:
                return 10;
            case Character.SPACE_SEPARATOR:
                return 11;
            case Character.LINE_SEPARATOR:
                return 12;
            case Character.PARAGRAPH_SEPARATOR:
                return 13;
            case Character.CONTROL:
                return 14;
            case Character.FORMAT:
                return 15;
            case Character.PRIVATE_USE:
                return 17;
            case Character.SURROGATE:
                return 16;
            case Character.DASH_PUNCTUATION:
                return 19;
            case Character.START_PUNCTUATION:
                return 20;
            case Character.END_PUNCTUATION:
                return 21;
            case Character.CONNECTOR_PUNCTUATION:
                return 18;
            case Character.OTHER_PUNCTUATION:
                return 24;
            case Character.MATH_SYMBOL:
                return 25;
            case Character.CURRENCY_SYMBOL:
                return 26;
            case Character.MODIFIER_SYMBOL:
                return 27;
            case Character.OTHER_SYMBOL:
                return 28;
            case Character.INITIAL_QUOTE_PUNCTUATION:
                return 22;
            case Character.FINAL_QUOTE_PUNCTUATION:
                return 23;
        }
        // Any type not listed, such as UNASSIGNED, falls through to 29.
        return 29;
    }

    public static boolean isDecimalDigit(char c) {
        return getUnicodeCategory(c) == 8;
    }

    public static boolean isHighSurrogate(char c) {
        return c >= '\uD800' && c <= '\uDBFF';
    }

    public static boolean isLetter(char c) {
        // Categories 0–4 cover uppercase, lowercase, titlecase, modifier and other letters; the
        // mapping never returns a negative number, so testing <= 4 is enough.
        return getUnicodeCategory(c) <= 4;
    }

    public static boolean isLetterOrDigit(char c) {
        int category = getUnicodeCategory(c);
        return category <= 4 || category == 8;
    }

    public static boolean isLowercase(char c) {
        return getUnicodeCategory(c) == 1;
    }

    public static boolean isLowSurrogate(char c) {
        return c >= '\uDC00' && c <= '\uDFFF';
    }

    public static boolean isSurrogate(char c) {
        return c >= '\uD800' && c <= '\uDFFF';
    }

    /**
     * Both halves are checked, so a high surrogate followed by a char that is not a low surrogate
     * yields false.
     */
    public static boolean isSurrogatePair(char highSurrogate, char lowSurrogate) {
        if (highSurrogate >= '\uD800' && highSurrogate <= '\uDBFF') {
            return lowSurrogate >= '\uDC00' && lowSurrogate <= '\uDFFF';
        }
        return false;
    }

    public static boolean isWhiteSpace(char c) {
        if (c < 0x1680) {
            // Below U+1680, whitespace is a fixed set: space, tab through carriage return
            // (0x09–0x0D), 0x85 and the no-break space 0xA0.
            return c == ' ' || c >= 0x09 && c <= 0x0D || c == 0x85 || c == 0x00A0;
        } else {
            // At U+1680 and above, categories 11–13 (space, line and paragraph separators) count,
            // except 0x200B; for example U+2028 maps to 12 and is whitespace.
            int category = getUnicodeCategory(c);
            return category > 10 && category <= 13 && c != 0x200B;
        }
    }

    public static char toLowerCurrentCulture(char c) {
        return toLower(c, CultureInfo.getCurrentCulture());
    }

    public static char toLower(char c, CultureInfo culture) {
        // A null culture throws ArgumentNullException before any lookup; the current-culture
        // overloads pass the current culture here.
        if (culture == null)
            throw new ArgumentNullException("culture");
        return culture.getTextInfo().toLower(c);
    }

    /**
     * The invariant variants skip culture entirely and use Character's single-char mapping, which
     * does not depend on locale.
     */
    public static char toLowerInvariant(char c) {
        return Character.toLowerCase(c);
    }

    public static String charToString(char ch) {
        return StringFormat.repeat(ch, 1);
    }

    public static char toUpperCurrentCulture(char c) {
        return toUpper(c, CultureInfo.getCurrentCulture());
    }

    public static char toUpper(char c, CultureInfo culture) {
        if (culture == null)
            throw new ArgumentNullException("culture");
        return culture.getTextInfo().toUpper(c);
    }

    public static char toUpperInvariant(char c) {
        return Character.toUpperCase(c);
    }
}
