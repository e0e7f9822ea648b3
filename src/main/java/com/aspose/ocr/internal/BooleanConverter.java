/*
 * Static conversions between booleans, their "True"/"False" text forms and integral values;
 * parsing trims its input and compares case-insensitively under the invariant culture.
 */
package com.aspose.ocr.internal;

public final class BooleanConverter {
    public static boolean parseBoolean(String string) {
        if (string == null)
            throw new ArgumentNullException("value");

        // Trimming first lets " true " parse; with the ignore-case compare, "TRUE" and "false"
        // match too, and any other text throws FormatException.
        string = StringFormat.trim(string);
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
     * The culture argument is ignored, so the result is always "True" or "False".
     */
    public static String formatBooleanWithCulture(boolean hextSource, FormatProvider culture) {
        return formatBoolean(hextSource);
    }

    /** 1 for true, 0 for false. */
    public static int toInt(boolean value) {
        return value ? 1 : 0;
    }

    /**
     * The value of a boxed integral number or boolean as a long; for example the underlying value
     * of an enum member.
     */
    public static long toLong(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue() ? 1L : 0L;
        }
        // A Character yields its code point, so 'A' gives 65; any other Number goes through
        // longValue, which truncates, so 2.9 gives 2.
        if (value instanceof Character) {
            return ((Character) value).charValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        throw new InvalidCastException("Object cannot be converted to a number.");
    }
}
