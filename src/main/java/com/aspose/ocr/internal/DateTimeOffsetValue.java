package com.aspose.ocr.internal;

import java.util.TimeZone;

/**
 Represents a point in time, typically expressed as a date and time of day, relative to Coordinated Universal Time (UTC).
 */
public class DateTimeOffsetValue extends CloneableObject implements Comparable {

    /**
     Represents the maximum DateTimeOffset value.
     */
    public static DateTimeOffsetValue maxValue = new DateTimeOffsetValue(DateFormatter.maxValue.copy(),
            TimeSpanValue.zero.copy());

    /**
     Represents the minimum DateTimeOffset value.
     */
    public static DateTimeOffsetValue minValue = new DateTimeOffsetValue(DateFormatter.minValue.copy(),
            TimeSpanValue.zero.copy());

    /**
     Represents the year, month, day, hour, minute, and second that a DateTimeOffset value represents.
     */
    private DateFormatter dateTime;

    /**
     Represents an offset value that specifies the difference between the date and time that a DateTimeOffset instance represents and Coordinated Universal Time (UTC).
     */
    private TimeSpanValue offset;

    public DateTimeOffsetValue() {
        this.dateTime = new DateFormatter();
        this.offset = new TimeSpanValue();
    }

    /**
     Initializes a new instance from a DateFormatter with the offset evaluated from the kind of the <c>dateTime</c> parameter.

     @param dateTime
     */
    public DateTimeOffsetValue(DateFormatter dateTime) {
        this.dateTime = new DateFormatter();
        this.offset = new TimeSpanValue();
        dateTime.copyTo(this.dateTime);
        // Kind 1 is treated as UTC with a zero offset; any other kind takes the default time
        // zone's offset at that moment.
        if (dateTime.getKind() == 1) {
            TimeSpanValue.zero.copyTo(this.offset);
        } else {
            TimeZoneHelper.getUtcOffset(TimeZone.getDefault(), dateTime.copy()).copyTo(this.offset);
        }
        // The check is made after the offset is applied, so values near the limits can throw.
        if (DateFormatter.lessThan(getLocalDateTime(), DateFormatter.minValue) || DateFormatter.greaterThan(getLocalDateTime(), DateFormatter.maxValue))
            throw new ArgumentOutOfRangeException("The UTC date and time that results from applying the offset is earlier than MinValue or later than MaxValue.");
    }

    /**
     Initializes a new instance of the DateTimeOffset structure using the specified date and time and the specified offset from Coordinated Universal Time (UTC).

     @param dateTime
     @param offset
     */
    public DateTimeOffsetValue(DateFormatter dateTime, TimeSpanValue offset) {
        this.dateTime = new DateFormatter();
        this.offset = new TimeSpanValue();
        // The checks run in order, so the first rule broken decides which exception is thrown.
        if (dateTime.getKind() == 1 && !TimeSpanValue.areEqual(offset, TimeSpanValue.zero))
            throw new ArgumentException("dateTime.Kind equals Utc and offset does not equal zero.");
        else if (dateTime.getKind() == 2 && !TimeSpanValue.areEqual(offset, TimeZoneHelper.getUtcOffset(TimeZone.getDefault(), dateTime.copy())))
            throw new ArgumentException("dateTime.Kind equals Local and offset does not equal the offset of the system's local time zone.");
        else if (offset.getTicks() % 600000000L != 0)
            throw new ArgumentException("offset is not specified in whole minutes.");
        else if (TimeSpanValue.lessThan(offset, new TimeSpanValue(-14, 0, 0)) || TimeSpanValue.greaterThan(offset, new TimeSpanValue(14, 0, 0)))
            throw new ArgumentOutOfRangeException("offset is less than -14 hours or greater than 14 hours.");
        dateTime.copyTo(this.dateTime);
        offset.copyTo(this.offset);
        if (DateFormatter.lessThan(getLocalDateTime(), DateFormatter.minValue) || DateFormatter.greaterThan(getLocalDateTime(), DateFormatter.maxValue))
            throw new ArgumentOutOfRangeException("The UtcDateTime property is earlier than MinValue or later than MaxValue.");
    }

    /**
     Initializes a new instance of the DateTimeOffset structure using the specified ticks and the specified offset from Coordinated Universal Time (UTC).

     @param ticks
     @param offset
     */
    public DateTimeOffsetValue(long ticks, TimeSpanValue offset) {
        // The offset is copied, so the caller's instance is never shared.
        this(new DateFormatter(ticks), offset.copy());
    }

    /**
     Compares two date and time values of DateTimeOffset object.

     @param other
     @return
     */
    public int compareWith(DateTimeOffsetValue other) {
        // Ordering uses the offset-applied time, so the same instant with different offsets
        // compares as equal.
        return getLocalDateTime().compareWith(other.getLocalDateTime().copy());
    }

    @Override
    public int hashCode() {
        return dateTime.hashCode() ^ offset.hashCode();
    }

    @Override
    public String toString() {
        return format(null, null);
    }

    /**
     Formats the value using the given format and format provider.

     @param format
     @param provider
     @return
     */
    public String format(String format, FormatProvider provider) {
        DateTimeFormatInfo info = DateTimeFormatInfo.getInstance(provider);
        // With no format given, the date and time patterns are joined and a "zzz" offset is
        // ensured.
        if (format == null || StringFormatter.areEqual(format, "")) {
            format = StringFormatter.concatAll(new String[]{info.getDatePattern(), " ", info.getTimePattern()});
            if (format.indexOf("zzz") < 0) {
                // indexOf > 0 skips a match at position 0, so a pattern starting with "z" gets "
                // zzz" appended.
                if (format.indexOf("zz") > 0) {
                    format = format.replace("zz", "zzz");
                } else if (format.indexOf("z") > 0) {
                    format = format.replace("z", "zzz");
                } else {
                    format += " zzz";
                }
            }
        }

        boolean localTime = false;
        boolean utcTime = false;

        // A one-character format is a standard specifier; it is expanded and may switch on local
        // or UTC output.
        if (format.length() == 1) {
            char formatSpecifier = format.charAt(0);
            try {
                boolean[] b2 = {localTime};
                boolean[] b3 = {utcTime};
                format = DateTimeOffsetFormat.expandFormatSpecifier(formatSpecifier, info, b2, b3, true);
                localTime = b2[0];
                utcTime = b3[0];
            } catch (ExceptionBase ex) {
                // Expansion failures are turned into the FormatException below.
                format = null;
            }

            if (format == null)
                throw new FormatException("format is not one of the format specifier characters defined for DateTimeFormatInfo");
        }

        DateFormatter time = (localTime) ? getLocalDateTime().copy() : getUtcDateTime().copy();
        // Local output uses a zero offset, since the offset has already been applied.
        TimeSpanValue outputOffset = (localTime) ? TimeSpanValue.zero.copy() : this.getOffset().copy();

        return DateTimeOffsetFormat.format(time, outputOffset, format, info);
    }

    public DateFormatter getUtcDateTime() {
        return DateFormatter.withKind(dateTime.copy(), 0);
    }

    /**
     Represents an offset value that specifies the difference between the date and time that a DateTimeOffset instance represents and Coordinated Universal Time (UTC).
     Specifies <value>The offset.</value>

     @return
     */
    public TimeSpanValue getOffset() {
        return offset;
    }

    public DateFormatter getLocalDateTime() {
        return DateFormatter.withKind(DateFormatter.applyOffset(dateTime, offset).copy(), 1);
    }

    public void copyFrom(DateTimeOffsetValue target) {
        // Despite its name, this copies this object's fields into target, not from it.
        dateTime.copyTo((target).dateTime);
        offset.copyTo((target).offset);
    }

    public DateTimeOffsetValue copy() {
        DateTimeOffsetValue dst = new DateTimeOffsetValue();
        // This works only because copyFrom writes into its argument.
        copyFrom(dst);
        return dst;
    }

    /**
     Creates a new instance populated with the same values as the current one.

     @return A new instance populated with the same values as the current one.
     */
    @Override
    public Object clone() {
        return this.copy();
    }

    /**
     Implementation of the equality operator.

     @param obj Object to which this object is compared.
     @return Returns true if objects are equal, otherwise returns false.
     */
    private boolean valueEquals(DateTimeOffsetValue obj) {
        return ObjectHelper.valueEquals(obj.dateTime, dateTime) &&
                ObjectHelper.valueEquals(obj.offset, offset);
    }

    /**
     Implementation of the equality operator using following criteria:
     * * Reference to the same class instance are equal.
     * * Objects of other types are not equal.
     * * Otherwise the date and time and the offset are compared.

     @param obj Object to which this object is compared.
     @return Returns true if objects are equal, otherwise returns false.
     */
    @Override
    public boolean equals(Object obj) {
        // The assert fires on null only when assertions are enabled; otherwise the null check
        // below returns false.
        assert obj != null;
        if (ObjectHelper.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectHelper.referenceEquals(this, obj)) {
            return true;
        }
        if (!(obj instanceof DateTimeOffsetValue)) {
            return false;
        }

        return this.valueEquals((DateTimeOffsetValue) obj);
    }

    @Override
    public Object Clone() {
        return this.clone();
    }

    @Override
    public void CloneTo(Object dst) {
        this.copyFrom((DateTimeOffsetValue) dst);
    }

    @Override
    public int compareTo(Object obj) {
        return this.compareWith((DateTimeOffsetValue) obj);
    }
}
