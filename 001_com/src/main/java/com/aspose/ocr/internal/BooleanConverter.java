package com.aspose.ocr.internal;

public final class BooleanConverter {
    /**
     * Throws ArgumentNullException for null.
     */
    public static boolean parseBoolean(String string) {
        if (string == null)
            throw new ArgumentNullException("value");

        // Surrounding whitespace is trimmed first, so " true " parses as true.
        string = StringFormat.trim(string);
        // Compared case-insensitively with the invariant culture; any other text throws
        // FormatException.
        if (StringFormat.compare(string, "True", true, CultureInfo.getInvariantCulture()) == 0) {
            return true;
        } else if (StringFormat.compare(string, "False", true, CultureInfo.getInvariantCulture()) == 0) {
            return false;
        }
        throw new FormatException("Value is not equivalent to either TrueString or FalseString.");
    }

    public static String formatBoolean(boolean value) {
        return (value ? "True" : "False");
    }

    /**
     * The culture is ignored; the output is always "True" or "False".
     */
    public static String formatBooleanWithCulture(boolean hextSource, FormatProvider culture) {
        return formatBoolean(hextSource);
    }
}
