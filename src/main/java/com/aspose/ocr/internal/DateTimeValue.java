/*
 * Wraps a PointKey pair as a value that is built either from a packed long through PointKey.unpack
 * or from a pair directly, with the pair PointKey.NONE counting as zero. Equality and hashing
 * defer to the pair, getLongValue packs it back into a long, and toString formats that long with
 * the current culture.
 */
package com.aspose.ocr.internal;

public class DateTimeValue {
    private final PointKey value;

    public boolean isZero() {
        return PointKey.NONE.equals(value);
    }
    public static final DateTimeValue Zero = new DateTimeValue(PointKey.NONE);

    public DateTimeValue(long longValue) {
        this.value = PointKey.unpack(longValue);
    }

    public DateTimeValue(PointKey value) {
        // A null pair is stored as NONE, so equals, getLongValue and toString never reach a null
        // through this constructor.
        this.value = (value == null) ? PointKey.NONE : value;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof DateTimeValue) {
            return equalValues(this, (DateTimeValue) other);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return (value != null) ? value.hashCode() : 0;
    }

    public long getLongValue() {
        // Packs first into the high 32 bits and ORs in second, masked to its low 32 bits so a
        // negative second leaves the high bits intact.
        return ((long)value.getFirst()) << 32 | (value.getSecond() & 0xFFFFFFFFL);
    }

    @Override
    public String toString() {
        return NumberFormatter.format(getLongValue(), null, CultureProvider.getCurrent());
    }

    public static boolean equalValues(DateTimeValue a,
                               DateTimeValue b) {
        // Both arguments must be non-null; equals passes this as a and only passes a DateTimeValue
        // as b.
        return a.value.equals(b.value);
    }

    public PointKey getValue() {
        return value;
    }
}
