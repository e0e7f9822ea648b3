/*
 * Parses the item format once. A letter with up to two digits picks a standard branch, and
 * anything else becomes a java.text DecimalFormat pattern. The value must be a Number. Fixed,
 * grouped and percent output all go through fixed, which rounds a BigDecimal half-even before
 * printing.
 */
package com.aspose.ms.system;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Formats numbers with the item format of a composite format string, culture-invariant.
 * Standard formats are a letter with an optional precision: D (zero-padded integer), F (fixed
 * point), N (fixed point with group separators), E (exponent), P (percent), X (hexadecimal) and
 * G (general). Any other format is a custom pattern of '0', '#', '.', ',' and '%'.
 */
public final class NumberFormatter
{
    /**
     * Root-locale symbols keep '.' and ',' whatever the JVM default locale is.
     */
    private static final DecimalFormatSymbols SYMBOLS = DecimalFormatSymbols.getInstance(Locale.ROOT);

    private NumberFormatter()
    {
    }

    public static String format(Object arg, String format)
    {
        Number number = (Number) arg;
        // "D" and "d12" match, but a three-digit precision such as "F100" falls through to the
        // custom pattern path.
        if (format.matches("[DdFfNnEePpXxGg]\\d{0,2}"))
        {
            char kind = Character.toUpperCase(format.charAt(0));
            int precision = format.length() > 1 ? Integer.parseInt(format.substring(1)) : -1;
            boolean integral = number instanceof Long || number instanceof Integer
                    || number instanceof Short || number instanceof Byte;
            switch (kind)
            {
                case 'D':
                    if (!integral)
                        throw new IllegalArgumentException("Format specifier was invalid.");
                    // Digits are padded on the magnitude and the sign is put back in front, so -42
                    // with "D5" gives "-00042".
                    long value = number.longValue();
                    String digits = Long.toString(Math.abs(value));
                    while (digits.length() < precision)
                        digits = "0" + digits;
                    return value < 0 ? "-" + digits : digits;
                case 'X':
                    if (!integral)
                        throw new IllegalArgumentException("Format specifier was invalid.");
                    // Negatives print in two's complement, 32 bits unless the value is a Long: -1
                    // as an Integer gives "ffffffff", and 255 with "X4" gives "00FF".
                    String hex = number instanceof Long ? Long.toHexString(number.longValue())
                            : Integer.toHexString(number.intValue());
                    while (hex.length() < precision)
                        hex = "0" + hex;
                    return format.charAt(0) == 'X' ? hex.toUpperCase(Locale.ROOT) : hex;
                case 'F':
                    return fixed(number, precision < 0 ? 2 : precision, false);
                case 'N':
                    return fixed(number, precision < 0 ? 2 : precision, true);
                case 'P':
                    // Moving the point on a decimal avoids binary error: 0.1234 with "P1" becomes
                    // 12.34, rounds to 12.3 and prints "12.3 %".
                    return fixed(new BigDecimal(number.toString()).movePointRight(2), precision < 0 ? 2 : precision, true) + " %";
                case 'E':
                    String e = String.format(Locale.ROOT, "%." + (precision < 0 ? 6 : precision) + "E", number.doubleValue());
                    int at = e.indexOf('E');
                    // Skips the sign, which %E always writes, so 1234.5 with "E" goes from
                    // "1.234500E+03" to "1.234500E+003".
                    String exponent = e.substring(at + 2);
                    while (exponent.length() < 3)
                        exponent = "0" + exponent;
                    e = e.substring(0, at + 2) + exponent;
                    return format.charAt(0) == 'e' ? e.toLowerCase(Locale.ROOT) : e;
                default:
                    // G ignores any precision and prints the value's own toString.
                    return number.toString();
            }
        }
        return new DecimalFormat(format, SYMBOLS).format(number);
    }

    private static String fixed(Number number, int precision, boolean grouped)
    {
        // Rounding happens here, half to even, so 2.345 with "F2" gives "2.34". The pattern then
        // shows exactly precision decimals, and "N2" of 1234567.891 prints "1,234,567.89".
        BigDecimal value = new BigDecimal(number.toString()).setScale(precision, RoundingMode.HALF_EVEN);
        StringBuilder pattern = new StringBuilder(grouped ? "#,##0" : "0");
        if (precision > 0)
        {
            pattern.append('.');
            for (int i = 0; i < precision; i++)
                pattern.append('0');
        }
        DecimalFormat decimalFormat = new DecimalFormat(pattern.toString(), SYMBOLS);
        decimalFormat.setRoundingMode(RoundingMode.HALF_EVEN);
        return decimalFormat.format(value);
    }
}
