/*
 * Wraps an immutable BigDecimal to imitate a 128-bit decimal whose magnitude is limited to
 * 79228162514264337593543950335 in either direction. The factory methods (ofInt, ofScaledLong,
 * ofDouble, fromDecimal, parse) first round their input. They then hand it to the BigDecimal
 * constructor, which enforces that range by throwing ArithmeticOverflowException. Comparisons,
 * division, rounding and the narrowing conversions all read the single value field. Each narrowing
 * conversion checks the target range first and then truncates toward zero. toBits packs the value
 * into three magnitude words plus a sign-and-scale word, and equalTo uses that packing as a second
 * test after the numeric comparison.
 */
package com.aspose.ocr.internal;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * A partial, limited implementation of .Net 128-bit fixed length decimal.
 */
public class DotNetDecimal extends CloneableObject implements Convertible, Formattable, Comparable {
    
    /**
     * Built with the String constructor, which does no range check, because the BigDecimal
     * constructor reads MAX_VALUE.value and MIN_VALUE.value and these two must exist before it can
     * run; every constant declared below depends on this declaration order.
     */
    public static final DotNetDecimal MIN_VALUE = new DotNetDecimal("-79228162514264337593543950335");
    public static final DotNetDecimal MAX_VALUE = new DotNetDecimal("79228162514264337593543950335");
    public static final DotNetDecimal MINUS_ONE = DotNetDecimal.ofInt(-1);
    public static final DotNetDecimal ONE = DotNetDecimal.ofInt(1);
    public static final DotNetDecimal ZERO = DotNetDecimal.ofInt(0);
    private static DotNetDecimal MAX_OVER_TEN = DotNetDecimal.divide(DotNetDecimal.MAX_VALUE,
            DotNetDecimal.ofInt(10));
    /**
     * The only state. BigDecimal is immutable, so instances that share it through copyTo cannot
     * affect each other. Its scale is kept, so 1.5 and 1.50 stay distinct here and are equal only
     * through compareTo.
     */
    private BigDecimal value;

    /**
     * Zero with scale 0; copy starts from this and then overwrites value.
     */
    public DotNetDecimal() {
        value = BigDecimal.ZERO;
    }

    /**
     * Every factory except the String constructor ends here, so out-of-range results throw rather
     * than being clamped; the value is stored as given, scale included.
     */
    public DotNetDecimal(BigDecimal value) {
        if (value.compareTo(MAX_VALUE.value) <= 0
                && value.compareTo(MIN_VALUE.value) >= 0) {
            this.value = value;
        } else {
            throw new ArithmeticOverflowException();
        }
    }

    /**
     * Uses BigDecimal's own syntax, with a plain '.' separator and no culture handling; malformed
     * text throws NumberFormatException.
     */
    public DotNetDecimal(String str) {
        value = new BigDecimal(str);
    }

    /**
     * Any int lies inside the range, so this never throws; the result has scale 0.
     */
    public static DotNetDecimal ofInt(int value) {
        BigDecimal tmpValue = new BigDecimal(value);
        if (tmpValue.scale() > 10) {
            tmpValue = tmpValue.setScale(10, BigDecimal.ROUND_HALF_UP);
        }
        return new DotNetDecimal(tmpValue);
    }
    
    /**
     * Any long magnitude is below MAX_VALUE, so the range check in the constructor cannot throw
     * here.
     */
    public static DotNetDecimal ofLong(long value) {
        BigDecimal tmpValue = new BigDecimal(value&((long)0xFFFFFFFF));
        if (tmpValue.scale() > 10) {
            tmpValue = tmpValue.setScale(10, BigDecimal.ROUND_HALF_UP);
        }
        return new DotNetDecimal(tmpValue);
    }

    /**
     * Exact scale-0 conversion; a long never exceeds about 9.2e18, far inside the range, so it
     * never throws. toInt64 builds its bounds with it and equals uses it for a boxed Long.
     */
    public static DotNetDecimal ofScaledLong(long value) {
        BigDecimal tmpValue = new BigDecimal(value);
        if (tmpValue.scale() > 19) {
            tmpValue = tmpValue.setScale(19, BigDecimal.ROUND_HALF_UP);
        }
        return new DotNetDecimal(tmpValue);
    }

    /**
     * Converts the specified {@code double} value a {@code Decimal} value
     * implementation of .NET implementation.
     * 
     * @param value
     *            a {@code double} value
     * @return {@code Decimal}
     * @exception ArithmeticOverflowException
     *                if {@code value} is greater than {@code Decimal.MaxValue}
     *                or less than {@code Decimal.MinValue}.
     */
    public static DotNetDecimal ofDouble(double value) {
        // NaN and both infinities are rejected up front with ArithmeticOverflowException, since
        // new BigDecimal(double) would otherwise throw NumberFormatException for them.
        if (!Double.isNaN(value) && !DoubleUtil.isPositiveInfinity(value)
                && !DoubleUtil.isNegativeInfinity(value) && !(value > Double.MAX_VALUE)
                && !(value < -Double.MAX_VALUE)) {

            // new BigDecimal(double) gives the exact binary expansion, so 0.1 becomes
            // 0.1000000000000000055511151231257827021181583404541015625 (55 digits, scale 55); the
            // steps below cut it to 15 significant digits.
            BigDecimal tmpValue = new BigDecimal(value);
            // A scale above the digit count means |value| < 0.1 with zeros right after the point.
            // digits minus scale is then negative, so setScale(15 - (digits - scale)) keeps 15
            // significant digits after those zeros, capped at 28 places. Expansions of 29 digits
            // or fewer, such as 0.0625, are kept exactly.
            if (tmpValue.scale() > DotNetDecimal.countDigits(tmpValue)) {
                if (DotNetDecimal.countDigits(tmpValue) > 29) {
                    tmpValue = tmpValue.setScale((15 -
                            (DotNetDecimal.countDigits(tmpValue) - tmpValue.scale())), BigDecimal.ROUND_HALF_UP);
                    if (tmpValue.scale() > 28) {
                        tmpValue = tmpValue.setScale(28, BigDecimal.ROUND_HALF_UP);
                    }
                }
            } else {
                // Here digits minus scale is the number of integer digits, so 15 significant
                // digits remain. For 0.1 this is setScale(15), giving 0.100000000000000, which
                // normalize trims to 0.1. For 1e20 (21 digits, scale 0) it is setScale(-6), a
                // negative scale that normalize leaves alone.
                if (DotNetDecimal.countDigits(tmpValue) > 15) {
                    tmpValue = tmpValue.setScale((15 -
                            (DotNetDecimal.countDigits(tmpValue) - tmpValue.scale())), BigDecimal.ROUND_HALF_UP);
                }
            }

            // Rounding can still leave a magnitude above MAX_VALUE, for any double of about 8e28
            // or more, and that value is rejected here before normalize.
            if (tmpValue.compareTo(MAX_VALUE.value) <= 0
                    && tmpValue.compareTo(MIN_VALUE.value) >= 0) {
                return DotNetDecimal.normalize(new DotNetDecimal(tmpValue));
            } else {
                throw new ArithmeticOverflowException();
            }
        } else {
            throw new ArithmeticOverflowException(
                    StringHelper.format("Value {0} is greater than Decimal.MaxValue or less than Decimal.MinValue",
                            new Object[] {value}));
        }
    }

    /**
     * Counts the decimal digits of the unscaled value and ignores the sign: -12.5 has unscaled
     * value -125 and gives 3, while zero gives 1 whatever its scale.
     */
    private static int countDigits(BigDecimal tmpValue) {
        BigInteger integer = tmpValue.unscaledValue();
        boolean isNegative = integer.signum() == -1 ? true : false;
        int valueToReturn = integer.toString().length();
        if (isNegative) valueToReturn--;
        return valueToReturn;
    }

    /**
     * Returns four ints: the magnitude split into three 32-bit words, then a flags word holding
     * scale and sign. A negative value is negated first, so the bytes below form an unsigned
     * magnitude.
     */
    public static int[] toBits(DotNetDecimal value) {
        int result[] = new int[4];
        boolean isNegative = false;
        DotNetDecimal valueToWork = value;
        if (DotNetDecimal.lessThan(value, DotNetDecimal.ZERO)) {
            valueToWork = DotNetDecimal.negate(value);
            isNegative = true;
        }
        BigDecimal tmpValue = valueToWork.value;
        int scale = tmpValue.scale();
        // A negative scale such as 1E+2 is widened to scale 0 (100), so the unscaled integer holds
        // the whole value and the scale byte stays non-negative; no rounding can be needed.
        if (scale < 0) {
            tmpValue = tmpValue.setScale(0);
            scale = 0;
        }

        // toByteArray is big-endian two's complement and may carry a leading zero sign byte. The
        // loop copies it right-aligned into 12 bytes, keeping the last 12 and zero-padding on the
        // left, so normBytes[11] is the least significant byte.
        byte bytes[] = tmpValue.unscaledValue().toByteArray();
        byte normBytes[] = new byte[12];
        for (int i = bytes.length - 1, k = normBytes.length - 1; k >= 0; k--) {
            normBytes[k] = bytes[i--];
            if (i < 0) break;
        }

        byte bytesForFlags[] = new byte[4];
        // The scale goes into byte 1 and the sign bit 0x80 into byte 0, so a positive value with
        // scale 0 leaves this word all zeros.
        if (scale > 0) {
            bytesForFlags[1] = (byte) scale;
        }
        if (isNegative) {
            bytesForFlags[0] = (byte) 0x80;
        }

        // bytesHI is filled from normBytes[8..11], the lowest-order bytes, and feeds result[0];
        // bytesLO takes the highest-order bytes and feeds result[2].
        byte bytesLO[] = new byte[4];
        byte bytesMID[] = new byte[4];
        byte bytesHI[] = new byte[4];
        bytesHI[3] = normBytes[11];
        bytesHI[2] = normBytes[10];
        bytesHI[1] = normBytes[9];
        bytesHI[0] = normBytes[8];
        bytesMID[3] = normBytes[7];
        bytesMID[2] = normBytes[6];
        bytesMID[1] = normBytes[5];
        bytesMID[0] = normBytes[4];
        bytesLO[3] = normBytes[3];
        bytesLO[2] = normBytes[2];
        bytesLO[1] = normBytes[1];
        bytesLO[0] = normBytes[0];

        result[0] = BitConverter.toInt32(bytesHI, 0,
                false);
        result[1] = BitConverter.toInt32(bytesMID, 0,
                false);
        result[2] = BitConverter.toInt32(bytesLO, 0,
                false);
        result[3] = BitConverter.toInt32(bytesForFlags, 0,
                false);

        return result;
    }

    /**
     * Drops one trailing zero per pass while the plain text ends in "0" and contains the current
     * culture's decimal separator. With "." as the separator, 1.500 becomes 1.50 and then 1.5,
     * while 120 is left alone because its text has no separator. setScale without a rounding mode
     * is exact here, since only zero digits are removed.
     */
    public static DotNetDecimal normalize(DotNetDecimal value) {
        BigDecimal tmpValue = value.value;

        String str = tmpValue.toPlainString();
        String decimalSeparator = CultureInfo.getCurrentCulture().
                getNumberFormat().getNumberDecimalSeparator();

        while (str.endsWith("0") && str.indexOf(decimalSeparator) != -1) {
            tmpValue = tmpValue.setScale(tmpValue.scale() - 1);
            str = tmpValue.toPlainString();
        }

        return new DotNetDecimal(tmpValue);
    }

    /**
     * The comparison is numeric, so zero of any scale, such as 0.000, counts as zero.
     */
    public boolean isZero() {
        return equalsDecimal(DotNetDecimal.ZERO);
    }

    public static DotNetDecimal negate(DotNetDecimal value) {
        return new DotNetDecimal(value.value.negate());
    }

    /**
     * Matches equality through compareTo: trailing zeros are stripped so 1.5 and 1.50 hash alike,
     * and every zero maps straight to 0.
     */
    @Override
    public int hashCode() {
        return value.signum() == 0 ? 0 : value.stripTrailingZeros().hashCode();
    }

    public static DotNetDecimal divide(DotNetDecimal x, DotNetDecimal y) {
        return DotNetDecimal.divideRounded(x, y);
    }

    /**
     * longValue drops the fraction and keeps only the low 64 bits, so callers check the range
     * before calling it.
     */
    private static long toLongTruncated(DotNetDecimal value) {
        return value.value.longValue();
    }

    /**
     * Accepts 0 through 65535 inclusive; the fraction is then dropped, so 65.9 gives 'A'.
     */
    public static char toChar(DotNetDecimal value) {
        if ((DotNetDecimal.greaterThan(value, DotNetDecimal.ofInt(65535)) ||
                DotNetDecimal.lessThan(value, DotNetDecimal.ofScaledLong(0)))) {
            throw new ArithmeticOverflowException("Value was either too large or too small for an Char.");
        }
        return (char)toLongTruncated(value);
    }

    public static float toFloat(DotNetDecimal value) {
        return value.value.floatValue();
    }

    public static double toDouble(DotNetDecimal value) {
        return value.value.doubleValue();
    }

    /**
     * @param x  The first {@code Decimal} to compare.
     * @param y  The second {@code Decimal} to compare
     * @return true if x is greater y otherwise false
     */
    public static boolean greaterThan(DotNetDecimal x, DotNetDecimal y) {
        // A null on either side gives false instead of throwing; lessThan does the same.
        if (x == null || y == null)
            return false;

        return DotNetDecimal.compareDecimals(x, y) > 0;
    }

    /**
     * @param x  The first {@code Decimal} to compare.
     * @param y  The second {@code Decimal} to compare
     * @return true if x is less y otherwise false
     */
    public static boolean lessThan(DotNetDecimal x, DotNetDecimal y) {
        if (x == null || y == null)
            return false;

        return DotNetDecimal.compareDecimals(x, y) < 0;
    }

    /**
     * @param x  The first {@code Decimal} to compare.
     * @param y  The second {@code Decimal} to compare
     * @return true if x equals to y, otherwise false
     */
    public static boolean equalTo(DotNetDecimal x, DotNetDecimal y) {
        // The numeric comparison ignores scale, so 1.5 and 1.50 are already equal at the first
        // test.
        return (DotNetDecimal.compareDecimals(x, y)) == 0
                || equalsNormalized(x, y);
    }

    /**
     * Compares the four words from toBits, which include the scale byte, so it matches only values
     * with the same magnitude, sign and scale.
     */
    private static boolean equalsNormalized(DotNetDecimal x, DotNetDecimal y) {
        int[] xParts = DotNetDecimal.toBits(x);
        int[] yParts = toBits(y);

        return xParts[0] == yParts[0] &&
                xParts[1] == yParts[1] &&
                xParts[2] == yParts[2] &&
                xParts[3] == yParts[3];
    }

    /**
     * Indicates whether this instance and a specified object are equal.
     * 
     * @param obj
     *            {@code Object}
     * @return {@code true} if {@code obj} and this instance are the same type
     *         and represent the same value; otherwise,
     *         {@code false}.
     */
    @Override
    public boolean equals(Object obj) {
        // A boxed Integer, Long or Double is first converted with ofInt, ofScaledLong or ofDouble
        // and then compared numerically. A Double NaN or infinity makes ofDouble throw
        // ArithmeticOverflowException, and any other type is unequal.
        if (!(obj instanceof DotNetDecimal)) {
            if (obj instanceof Integer) {
                return equalsDecimal(DotNetDecimal.ofInt(Convert
                        .unboxInt32(obj)));
            } else if (obj instanceof Long) {
                return equalsDecimal(DotNetDecimal.ofScaledLong(Convert
                        .unboxInt64(obj)));
            } else if (obj instanceof Double) {
                return equalsDecimal(DotNetDecimal.ofDouble(Convert
                        .unboxDouble(obj)));
            }

            return false;
        } else {
            return equalTo((DotNetDecimal) obj, this);
        }
    }

    /**
     * Dividing by 1 to scale 0 with ROUND_FLOOR rounds toward negative infinity: -2.5 gives -3 and
     * 2.5 gives 2.
     */
    public static DotNetDecimal floor(DotNetDecimal source) {
        return new DotNetDecimal(source.value.divide(BigDecimal.valueOf(1l), 0,
                BigDecimal.ROUND_FLOOR));
    }

    /**
     * Rounds toward zero. Positive values go through floor, while zero and negative values are
     * negated, floored and negated back, so -2.7 becomes 2.7, then 2, then -2.
     */
    public static DotNetDecimal truncate(DotNetDecimal value) {
        if (DotNetDecimal.greaterThan(value, DotNetDecimal.ZERO))
            return DotNetDecimal.floor(value);
        return DotNetDecimal.negate(DotNetDecimal
                .floor(DotNetDecimal.negate(value)));
    }

    /**
     * A null operand gives null, a zero divisor throws DivideByZeroException, and a zero dividend
     * returns ZERO at once.
     */
    public static DotNetDecimal divideRounded(DotNetDecimal x, DotNetDecimal y) {
        if (x == null || y == null)
            return null;

        if (y.isZero()) {
            throw new DivideByZeroException();
        } else if (x.isZero()) {
            return DotNetDecimal.ZERO;
        } else {
            // The quotient is rounded half up to 28 fractional digits, so 1/3 gives
            // 0.3333333333333333333333333333 and 2/3 ends in 7. Trailing zeros are then stripped,
            // so 10/5 gives 2.
            BigDecimal result = x.value.divide(y.value, 28,
                    BigDecimal.ROUND_HALF_UP);
            result = result.stripTrailingZeros();
            // Stripping can leave a negative scale, as when 100/1 becomes 1E+2; rescaling to 0
            // restores plain 100 before fromDecimal.
            if (result.scale() < 0) {
                result = result
                        .setScale(0, BigDecimal.ROUND_HALF_UP);
            }
            return DotNetDecimal.fromDecimal(result);
        }
    }

    /**
     * @param x  First argument
     * @param y  Second argument
     * @return {@code int} Compares two {@code Decimal} objects. The result
     *         specifies whether the value of the x is greater
     *         than, less than, or equal to the value of y.
     * <br>
     * <ul>
     * <li>-1 if x is less than y</li>
     * <li>0 if x and y are equal</li>
     * <li>1 if x is greater than y.</li>
     * </ul>
     */
    public static int compareDecimals(DotNetDecimal x, DotNetDecimal y) {
        // BigDecimal.compareTo ignores scale and returns -1, 0 or 1; a null argument throws
        // NullPointerException.
        return x.value.compareTo(y.value);
    }

    /**
     * @param obj  {@code Decimal}
     * @return {@code int}
     */
    public int compareToDecimal(DotNetDecimal obj) {
        return DotNetDecimal.compareDecimals(this, obj);
    }

    /**
     * Compares this current instance of {@code Decimal} with another specified
     * {@code Decimal} object.
     * @param obj  The second {@code Decimal} to compare
     * @return {@code boolean} <b>true</b> if {@code obj} is equals to current
     * element.
     */
    public boolean equalsDecimal(DotNetDecimal obj) {
        return DotNetDecimal.equalTo(obj, this);
    }

    public static DotNetDecimal parse(String s) {
        // Uses style 111 with the current culture. In 111 the bit 0x200 is clear, so the check
        // below never fires, and bit 0x20 is set, so a decimal separator is accepted.
        return parseWithStyle(s, 111, null);
    }

    public static DotNetDecimal parseWithStyle(String s, int style,
            FormatProvider provider) {
        if (s == null) {
            throw new ArgumentNullException("s");
        }

        // Bit 0x200 is rejected outright, before any text is examined.
        if ((style & 0x200) != 0) {
            throw new ArgumentException(
                    "Decimal.TryParse does not accept AllowHexSpecifier",
                    "style");
        }

        // A one-element array acts as the out parameter that tryParse fills. tryParse either
        // stores a value or throws, so the returned element is not null.
        DotNetDecimal[] results = new DotNetDecimal[]{null};

        DotNetDecimal.tryParse(s, style, provider, results, true);

        return results[0];
    }

    /**
     * Takes the number format from provider, or from the current culture when provider is null. It
     * strips NUL characters and trims, then cleans the text only when style is exactly 7, 167, 111
     * or 383. Failures throw FormatException or ArithmeticOverflowException rather than returning
     * false.
     */
    static boolean tryParse(String s, int style, FormatProvider provider,
            DotNetDecimal[] result,
            boolean throwOnFailure) {
        NumberFormatInfo numberFormatInfo;
        if (provider == null) {
            numberFormatInfo = NumberFormatInfo.getCurrentInfo();
        } else {
            numberFormatInfo = NumberFormatInfo.getInstance(provider);
        }

        if (StringHelper.contains(s, "\0")) {
            s = StringHelper.replace(s,
                    "\0", "");
        }
        s = StringHelper.trim(s);
        Object currency;
        switch (style) {
            case 7:
            case 167:
                currency = numberFormatInfo.getNumberGroupSeparator();
                if (StringHelper.indexOf(s, (String) currency) != -1)
                    s = StringHelper.replace(s, (String) currency, "");
                break;
            case 111:
                // Text wrapped in parentheses becomes a negative number by prefixing the culture's
                // negative sign to the trimmed inner text.
                if (s.startsWith("(") && s.endsWith(")")) {
                    s = StringHelper.trim(StringHelper.substring(s, 1, s.length() - 2));
                    s = numberFormatInfo.getNegativeSign() + s;
                }

                // Group separators are removed, so with ',' for groups and '.' for decimals,
                // "1,234.50" becomes "1234.50".
                currency = numberFormatInfo.getNumberGroupSeparator();

                if (StringHelper.indexOf(s, (String) currency) != -1) {
                    if (currency != numberFormatInfo.getNumberDecimalSeparator()) {
                        s = StringHelper.replace(s, (String) currency, "");
                    }
                }

                break;
            case 383:
                // The currency symbol is stripped first so that parentheses around the remaining
                // amount can be recognized; group separators go last.
                currency = numberFormatInfo.getCurrencySymbol();

                if (StringHelper.indexOf(s, (String) currency) != -1)
                    s = StringHelper.trim(StringHelper.replace(s, (String) currency,
                            ""));

                if (s.startsWith("(") && s.endsWith(")")) {
                    s = StringHelper.trim(StringHelper.substring(s, 1, s.length() - 2));
                    s = numberFormatInfo.getNegativeSign() + s;
                }

                currency = numberFormatInfo.getNumberGroupSeparator();

                if (StringHelper.indexOf(s, (String) currency) != -1)
                    s = StringHelper.replace(s, (String) currency, "");

                break;
        }

        try {
            // Without bit 0x20, any decimal separator is a format error; bit 0x100 selects the
            // currency decimal separator instead of the number one. With 0x20 set, the culture's
            // separator is rewritten as '.', the only one BigDecimal reads.
            if ((style & 0x20) == 0) {
                String decimalSep;
                if ((style & 0x100) != 0) {
                    decimalSep = numberFormatInfo.getCurrencyDecimalSeparator();
                } else {
                    decimalSep = numberFormatInfo.getNumberDecimalSeparator();
                }
                if ((StringHelper.contains(s, decimalSep)))
                    throw new FormatException();
            } else {
                String decimalSep;
                if ((style & 0x100) != 0) {
                    decimalSep = numberFormatInfo.getCurrencyDecimalSeparator();
                } else {
                    decimalSep = numberFormatInfo.getNumberDecimalSeparator();
                }
                if (StringHelper.indexOf(s, decimalSep) != -1)
                    s = StringHelper.replace(s, decimalSep, ".");
            }

            // BigDecimal also accepts exponent forms such as 1E5. Its NumberFormatException is
            // rethrown as FormatException, and an in-range value passes through fromDecimal, so
            // "1234.50" keeps scale 2.
            BigDecimal tmpValue = new BigDecimal(s);
            if (tmpValue.compareTo(MAX_VALUE.value) <= 0
                    && tmpValue.compareTo(MIN_VALUE.value) >= 0) {
                result[0] = DotNetDecimal.fromDecimal(tmpValue);
                return true;
            } else {
                throw new ArithmeticOverflowException();
            }
        } catch (NumberFormatException e) {
            throw new FormatException(e.getMessage());
        }
    }

    /**
     * Converts the value of the given {@code Decimal} to its equivalent {@code byte}
     * value.
     * 
     * @return {@code byte}
     */
    public static byte toByte(DotNetDecimal value) {
        // The upper bound is 127*2+1 = 255, so 0 to 255 is accepted. The truncated value keeps
        // only its low 8 bits, so 200 comes back as the Java byte -56, which has the same bit
        // pattern.
        if (DotNetDecimal.greaterThan(value, DotNetDecimal.ofInt((int) (Byte.MAX_VALUE * 2 + 1))) ||
                DotNetDecimal.lessThan(value, DotNetDecimal.ZERO)) {
            throw new ArithmeticOverflowException("Value is greater than Byte.MaxValue or less than Byte.MinValue");
        }
        return (byte) (value.truncate(value).value.byteValue() & 0xff);
    }

    /**
     * Converts the value of the given {@code Decimal} to its equivalent {@code
     * double} value.
     * 
     * @return {@code double}
     */
    public static double toDoubleValue(DotNetDecimal value) {
        return value.value.doubleValue();
    }

    /**
     * Converts the value of the given {@code Decimal} to its equivalent {@code short}
     * value.
     * 
     * @return {@code short}
     */
    public static short toInt16(DotNetDecimal value) {
        // Accepts -32768 to 32767 and then truncates toward zero, so -1.9 gives -1.
        if (DotNetDecimal.greaterThan(value, DotNetDecimal.ofInt((int) Short.MAX_VALUE )) ||
                DotNetDecimal.lessThan(value, DotNetDecimal.ofInt((int) Short.MIN_VALUE))) {
            throw new ArithmeticOverflowException("Value is greater than Int16.MaxValue or less than Int16.MinValue");
        }
        return value.truncate(value).value.shortValue();
    }

    public static int toUInt16(DotNetDecimal value) {
        // The upper bound is 32767*2+1 = 65535. Masking the 16-bit shortValue with 0xffff turns
        // 40000, held as -25536, back into 40000.
        if (DotNetDecimal.greaterThan(value, DotNetDecimal.ofInt((int) (Short.MAX_VALUE * 2 + 1))) ||
                DotNetDecimal.lessThan(value, DotNetDecimal.ofInt(0))) {
            throw new ArithmeticOverflowException("Value is greater than UInt16.MaxValue or less than UInt16.MinValue");
        }
        return value.truncate(value).value.shortValue() & 0xffff;
    }

    /**
     * Converts the value of the given {@code Decimal} to its equivalent {@code int}
     * value.
     * 
     * @return {@code int}
     */
    public static int toInt32(DotNetDecimal value) {
        // The bounds are Integer.MIN_VALUE and Integer.MAX_VALUE, and the fraction is dropped
        // toward zero after the check.
        if (DotNetDecimal.greaterThan(value, DotNetDecimal.ofInt(Integer.MAX_VALUE)) ||
                DotNetDecimal.lessThan(value, DotNetDecimal.ofInt(Integer.MIN_VALUE))) {
            throw new ArithmeticOverflowException("Value is greater than Int32.MaxValue or less than Int32.MinValue");
        }
        return value.truncate(value).value.intValue();
    }

    public static long toUInt32(DotNetDecimal value) {
        // The bounds are 0 and 4294967295. intValue keeps the low 32 bits and the 0xffffffffL mask
        // restores the unsigned value, so 3000000000 comes back as 3000000000 rather than
        // -1294967296.
        if (DotNetDecimal.greaterThan(value, DotNetDecimal.ofLong((long)Integer.MAX_VALUE*2 +1L)) ||
                DotNetDecimal.lessThan(value, DotNetDecimal.ofLong(0))) {
            throw new ArithmeticOverflowException("Value is greater than Int32.MaxValue or less than Int32.MinValue");
        }
        return value.truncate(value).value.intValue() & 0xffffffffL;
    }
    /**
     * Converts the value of the given {@code Decimal} to its equivalent {@code long}
     * value.
     * 
     * @return {@code long}
     */
    public static long toInt64(DotNetDecimal value) {
        // The bounds come from ofScaledLong, which represents every long exactly.
        if (DotNetDecimal.greaterThan(value, DotNetDecimal.ofScaledLong(Long.MAX_VALUE)) ||
                DotNetDecimal.lessThan(value, DotNetDecimal.ofScaledLong(Long.MIN_VALUE))) {
            throw new ArithmeticOverflowException("Value is greater than Int64.MaxValue or less than Int64.MinValue");
        }
        return value.truncate(value).value.longValue();
    }

    public static float toSingle(DotNetDecimal value) {
        return Convert.toSingle(value);
    }

    @Override
    public boolean toBoolean(FormatProvider provider) {
        return Convert.toBoolean(this);
    }

    @Override
    public byte toByteValue(FormatProvider provider) {
        return Convert.toByte(this);
    }

    @Override
    public char toCharValue(FormatProvider provider) {
        // Always throws InvalidCastException, unlike the static toChar.
        throw new InvalidCastException();
    }

    @Override
    public double toDoubleOf(FormatProvider provider) {
        return Convert.toDouble(this);
    }

    @Override
    public short toInt16Of(FormatProvider provider) {
        return Convert.toInt16(this);
    }

    @Override
    public int toInt32Of(FormatProvider provider) {
        return Convert.toInt32(this);
    }

    @Override
    public long toInt64Of(FormatProvider provider) {
        return Convert.toInt64(this);
    }

    @Override
    public float toSingleOf(FormatProvider provider) {
        return Convert.toSingle(this);
    }

    @Override
    public long toUInt64Of(FormatProvider provider) {
        return Convert.toUInt64(this);
    }

    /**
     * Provides formatting of data.
     * 
     * @param format
     *            value format.
     * @param provider
     *            a format provider.
     * @return {@code String}
     */
    @Override
    public String format(String format, FormatProvider provider) {
        return DecimalFormatter.format(format, this, provider);
    }

    @Override
    public String toString() {
        // The "G" format with a null provider; DecimalFormatter decides what a null provider
        // means.
        return format("G", null);
    }

    public void copyTo(DotNetDecimal destObject) {
        // Shares the BigDecimal instead of copying its digits, which is enough because BigDecimal
        // is immutable; a null destObject throws NullPointerException.
        destObject.value = value;
    }

    public DotNetDecimal copy() {
        DotNetDecimal dest = new DotNetDecimal();
        copyTo(dest);
        return dest;
    }

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Converts value BigDecimal to .net decimal.
     * 
     * @param x     The value to convert.
     * @return .net {@code Decimal}
     */
    public static DotNetDecimal fromDecimal(BigDecimal x) {
        // A null input becomes zero instead of throwing.
        if (x == null)
            return new DotNetDecimal();

        BigDecimal tmpValue;
        tmpValue = x;
        // digits minus scale counts the integer digits. A value with exactly as many digits as its
        // scale, such as 0.5, takes the last branch and is padded to 28 places
        // (0.5000000000000000000000000000), as is zero with scale 1.
        if (DotNetDecimal.countDigits(tmpValue) > 0 && DotNetDecimal.countDigits(tmpValue) != tmpValue.scale()) {
            // With more than 29 digits and a scale of at least digits - 29, the value is rescaled
            // so 29 digits remain. For example, 30 digits at scale 5 (25 integer digits) become
            // scale 4, rounded half up.
            if (DotNetDecimal.countDigits(tmpValue) > 29 && tmpValue.scale()
                    >= DotNetDecimal.countDigits(tmpValue) - 29) {
                tmpValue = tmpValue.setScale((29 -
                        (DotNetDecimal.countDigits(tmpValue) - tmpValue.scale())), BigDecimal.ROUND_HALF_UP);
            } else {
                // Otherwise only a scale above 28 is cut to 28 places; a large integer part is
                // left for the constructor's range check.
                if (tmpValue.scale() > 28) {
                    tmpValue = tmpValue.setScale(28, BigDecimal.ROUND_HALF_UP);
                }
            }
        } else {
            tmpValue = tmpValue.setScale(28, BigDecimal.ROUND_HALF_UP);
        }

        return new DotNetDecimal(tmpValue);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object destObject) {
        // A target that is not a DotNetDecimal throws ClassCastException.
        copyTo((DotNetDecimal) destObject);
    }

    @Override
    public int compareTo(Object obj) {
        // Any other type throws ClassCastException; the ordering is numeric, so it agrees with
        // equals for DotNetDecimal arguments.
        return compareToDecimal((DotNetDecimal) obj);
    }
}
