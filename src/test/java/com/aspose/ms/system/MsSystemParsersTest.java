/*
 * Checks the invariant-culture parsing and formatting helpers: number text with group separators,
 * null and overflow, half-to-even rounding, composite format items with alignment and specifiers,
 * splitting and trimming, and date and GUID formats.
 */
package com.aspose.ms.system;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class MsSystemParsersTest {

    @Test
    void convertsInvariantNumberText() {
        assertEquals(1234, NumberConverter.toInt("1,234"));
        // the full double is kept, not a float-rounded one
        assertEquals(0.1d, NumberConverter.toDouble("0.1", com.aspose.ms.system.model.FormatProvider.getDefault()));
        assertEquals(0, NumberConverter.toInt((String) null));
        // 3000000000 is above Integer.MAX_VALUE, so parsing throws instead of wrapping.
        assertThrows(NumberFormatException.class, () -> IntegerUtils.parseInt("3000000000",
                com.aspose.ms.system.model.FormatProvider.getDefault()));
        double[] out = {7d};
        // A failed tryParse returns false and leaves the out slot at its earlier 7.
        assertFalse(DoubleParser.tryParse("abc", 0, com.aspose.ms.system.model.FormatProvider.getDefault(), out));
        assertEquals(7d, out[0]);
        int[] parsed = {0};
        assertTrue(com.aspose.ocr.util.NumberUtils.tryParseInt("42", parsed));
        assertEquals(42, parsed[0]);
    }

    @Test
    void roundsHalfToEvenAndRejectsOverflow() {
        assertEquals(2, NumberConverter.toInt(2.5d));
        assertEquals(4, NumberConverter.toInt(3.5d));
        // 2147483647.5 rounds to the even 2147483648, one past Integer.MAX_VALUE, so the
        // conversion throws.
        assertThrows(NumberFormatException.class, () -> NumberConverter.toInt(2147483647.5d));
        assertThrows(NumberFormatException.class, () -> NumberConverter.toInt(Double.NaN));
    }

    @Test
    void formatsCompositeItems() {
        // {0,5} right-aligns ab in five columns, {1,-4} left-aligns c in four, D3 pads 7 to 007,
        // N1 groups thousands with one decimal, F2 keeps two decimals, and {{x}} gives literal
        // braces.
        assertEquals("   ab|c   |007|1,234.5|0.50|{x}",
                StringUtils.format("{0,5}|{1,-4}|{2:D3}|{3:N1}|{4:F2}|{{x}}", "ab", "c", 7, 1234.5, 0.5));
        assertEquals("0042", StringUtils.format("{0:0000}", 42));
        assertThrows(IllegalArgumentException.class, () -> StringUtils.format("{1}", "only one"));
        assertThrows(IllegalArgumentException.class, () -> StringUtils.format("a } b"));
        // A null separator splits on whitespace, and the limit of 2 leaves the remainder in the
        // last piece.
        assertArrayEquals(new String[]{"a", "b c"}, StringUtils.split("a b c", null, 2));
        assertArrayEquals(new String[]{"", "x", ""}, StringUtils.split(";x;", ';'));
        // The zero-width space is trimmed along with ordinary whitespace.
        assertEquals("x y", StringUtils.trim("\u200b x y\t"));
    }

    @Test
    void formatsDateTimeAndGuid() {
        // 2020-01-02 03:04:05 UTC in 100 ns ticks from year 1
        DateTime date = new DateTime(637135310450000000L, 0);
        assertEquals("2020-01-02 03:04:05", date.toString("yyyy-MM-dd HH:mm:ss"));
        assertEquals("2020-01-02T03:04:05", date.toString("s"));
        assertEquals("[2020-01-02]", StringUtils.format("[{0:yyyy-MM-dd}]", date));

        assertEquals("00000000-0000-0000-0000-000000000000", Guid.EMPTY.toString());
        assertEquals("{00000000-0000-0000-0000-000000000000}", StringUtils.format("{0:B}", Guid.EMPTY));
        assertEquals(32, Guid.EMPTY.toString("N").length());
        assertThrows(IllegalStateException.class, () -> Guid.EMPTY.toString("X"));
    }
}
