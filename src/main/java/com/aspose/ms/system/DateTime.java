/*
 * Represents an instant as a count of 100 ns ticks, packed with a two-bit kind into one long, and
 * formats it through SimpleDateFormat. The constructors check ticks and kind before packing them.
 * Comparison, equality and hashing read only the tick bits through ticks(), so two values that
 * differ only in kind or locale compare equal. Formatting maps short or multi-letter specifiers to
 * Java patterns, converts ticks to Unix milliseconds and renders the result in GMT with the
 * instance locale.
 */
package com.aspose.ms.system;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The class that represents date and time.
 */
public final class DateTime implements Comparable, FormattableValue {
    /**
     * Cumulative days before each month of a 365-day year; index 12 holds the length of the year.
     */
    private static final int[] DAYS_TO_MONTH_365 = {
        0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334, 365
    };

    /**
     * Same table for a 366-day year, shifted by one from March onwards.
     */
    private static final int[] DAYS_TO_MONTH_366 = {
        0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335, 366
    };

    /**
     * The low 62 bits hold the ticks and the top 2 bits hold the kind; see the two-argument
     * constructor and ticks().
     */
    private long data;
    /**
     * Taken at construction, carried over by copy(), and read by toString(String) through
     * getLocale().
     */
    private Locale locale = Locale.getDefault();

    public Locale getLocale() {
        return locale;
    }

    /**
     * Initializes a new instance of the {@link DateTime} class.
     */
    public DateTime() {
        data = 0;
    }

    /**
     * Creates new {@link DateTime} object from ticks.
     */
    public DateTime(long ticks, long kind) {
        // The upper bound is the tick count of MAX_VALUE and stays below 2^62, so ticks never
        // spill into the kind bits.
        if (ticks < 0 || ticks > 3155378975999999999l) {
            throw new IndexOutOfBoundsException("ArgumentOutOfRange_DateTimeBadTicks");
        }

        if (kind < 0 || kind > 2) {
            throw new IllegalArgumentException("Argument_InvalidDateTimeKind");
        }

        // Kind 2 sets bit 63 and makes data negative; ticks() masks the top two bits off, so the
        // tick count is unaffected.
        data = ticks | (kind << 62);
    }


    /**
     * Creates a DateTime of unspecified kind from ticks.
     */
    public DateTime(long ticks) {
        this(ticks, 0l);
    }

    /**
     * Creates a DateTime from ticks and kind (0 unspecified, 1 UTC, 2 local).
     */
    public static DateTime create(long ticks, long kind) {
        return new DateTime(ticks, kind);
    }

    private long ticks() {
        // For example, kind 1 with 10 ticks is stored as 2^62 + 10, and this mask returns 10.
        return data & 0x3fffffffffffffffl;
    }

    /**
     * Gets the number of 100 ns ticks since 00:00:00 January 1, 0001.
     */
    public long getTicks() {
        return ticks();
    }

    public static boolean lessThan(DateTime d1, DateTime d2) {
        return compare(d1, d2) < 0;
    }

    public static boolean greaterThan(DateTime d1, DateTime d2) {
        return compare(d1, d2) > 0;
    }

    /**
     * The minimum possible {@link DateTime}. This value is equivalent to {00:00:00.0000000, January 1, 0001}.
     */
    public static final DateTime MIN_VALUE = new DateTime(0l, 0l);

    /**
     * The maximum possible {@link DateTime}. This value is equivalent to {11:59:59.9999999 PM, December 31, 9999}.
     */
    public static final DateTime MAX_VALUE = new DateTime(3155378975999999999l, 0l);

    /**
     * Compares two {@link DateTime} objects.
     */
    public static int compare(DateTime d1, DateTime d2) {
        if (d1 == d2) {
            return 0;
        }

        // Null sorts as MIN_VALUE, so compare(null, MIN_VALUE) is 0 and compare(null, x) is -1 for
        // any x with positive ticks.
        if (d1 == null) {
            d1 = MIN_VALUE;
        }

        if (d2 == null) {
            d2 = MIN_VALUE;
        }

        // Kind is ignored, so a UTC value and a local value with equal ticks compare as 0.
        long ticks1 = d1.ticks();
        long ticks2 = d2.ticks();

        if (ticks1 > ticks2) {
            return 1;
        }

        if (ticks1 < ticks2) {
            return -1;
        }

        return 0;
    }

    /**
     * Compares the current instance with another object of the same type.
     */
    public int compareTo(Object o) {
        if (!(o instanceof DateTime)) {
            throw new IllegalArgumentException("Arg_MustBeDateTime");
        }

        DateTime that = (DateTime) o;

        // The cast makes this call bind to the DateTime overload; without it, the method would
        // call itself forever.
        return this.compareTo(that);
    }

    /**
     * Compares the current instance with another object of the same type.
     */
    public int compareTo(DateTime that) {
        if (that == null) {
            return 1;
        }

        long ticks2 = that.ticks();
        long ticks1 = ticks();
        if (ticks1 > ticks2) {
            return 1;
        }

        if (ticks1 < ticks2) {
            return -1;
        }

        return 0;
    }

    /**
     * Returns a hash code.
     */
    public int hashCode() {
        long ticks = ticks();
        // Folds the high and low 32 bits of the ticks together; it reads ticks only, which keeps
        // it consistent with equals.
        return ((int) ticks) ^ ((int) (ticks >> 32));
    }

    /**
     * Indicates whether this instance and a specified object are equal.
     */
    public boolean equals(Object value) {
        return (value instanceof DateTime) && equal(this, (DateTime) value);
    }

    /**
     * Returns boolean that is result comparison 2 objects.
     */
    public static boolean equal(DateTime d1, DateTime d2) {
        return compare(d1, d2) == 0;
    }

    public long toMillis() {
        final long ticksPerMillisecond = 10_000;
        long unixEpochMillis = 62135596800000l; // 01/01/1970
        // Integer division drops sub-millisecond ticks before the shift to the Unix epoch, so
        // dates before 1970 give negative values.
        return (ticks() / ticksPerMillisecond) - unixEpochMillis;
    }

    public Date toDate() {
        long millis;

        // Any value with zero ticks, whatever its kind, equals MIN_VALUE and gets this fixed
        // millisecond value instead of toMillis().
        if (MIN_VALUE.equals(this)) {
            millis = -62135769599766l;
        } else {
            millis = toMillis();
        }

        return new Date(millis);
    }

    public String toString() {
        // This pattern has more than one character and contains none of the replaced tokens, so
        // toJavaPattern passes it through unchanged.
        return toString("d/MM/yyyy HH:mm:ss");
    }

    public String toString(String format) {
        format = toJavaPattern(format);
        SimpleDateFormat df = new SimpleDateFormat(format, getLocale());
        // GMT keeps the wall time taken from the ticks unshifted; the kind bits play no part in
        // formatting.
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
        String result = df.format(toDate());
        result = result.replace("AM", "a.m.");
        result = result.replace("PM", "p.m.");

        return result;
    }

    private static String toJavaPattern(String format) {
        // Null or empty input becomes "G", which resolves below to "MM/dd/yy HH:mm:ss".
        if (format == null || format.length() <= 0) {
            format = "G";
        }

        // A single letter not listed here is left as it is and handed to SimpleDateFormat.
        if (format.length() == 1) {
            char ch = format.charAt(0);

            if (ch == 'd') {
                format = "MM/dd/yy";
            } else if (ch == 'D') {
                format = "EEEE, MMMM dd, yyyy";
            } else if (ch == 'f') {
                format = "EEEE, MMMM dd, yyyy HH:mm";
            } else if (ch == 'F') {
                format = "EEEE, MMMM dd, yyyy HH:mm:ss";
            } else if (ch == 'g') {
                format = "MM/dd/yy HH:mm";
            } else if (ch == 'G') {
                format = "MM/dd/yy HH:mm:ss";
            } else if ((ch == 'm') || (ch == 'M')) {
                format = "MMMM dd";
            } else if ((ch == 'r') || (ch == 'R')) {
                format = "EEE, dd MMM yyyy HH:mm:ss z";
            } else if (ch == 's') {
                format = "yyyy-MM-dd'T'HH:mm:ss";
            } else if (ch == 't') {
                format = "h:mm a";
            } else if (ch == 'T') {
                format = "HH:mm:ss";
            } else if (ch == 'u') {
                format = "yyyy-MM-dd HH:mm:ss'Z'";
            } else if (ch == 'U') {
                format = "EEEE, dd MMMM yyyy HH:mm:ss";
            } else if ((ch == 'y') || (ch == 'Y')) {
                format = "yyyy MMMM";
            }
        } else {
            // Order matters: dddd must be replaced before ddd, or "dddd" would become "EEEd"; for
            // example, "dddd dd tt" becomes "EEEE dd a".
            format = format.replace("tt", "a");
            format = format.replace("dddd", "EEEE");
            format = format.replace("ddd", "EEE");
            format = format.replace("Y", "y");
            format = format.replace("%", "");
        }

        return format;
    }

    public Object clone() {
        return copy();
    }

    public DateTime copy() {
        // Copies the raw data, so the kind bits and the locale survive, unlike a value rebuilt
        // from getTicks().
        DateTime copy = new DateTime();
        copy.data = this.data;
        copy.locale = this.locale;
        return copy;
    }
}
