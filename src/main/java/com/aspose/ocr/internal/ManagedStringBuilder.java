/*
 * Wraps one StringBuilder that every append call extends in place, returning this builder so calls
 * can be chained; appendFormat has StringFormatter write formatted text into that same buffer.
 */
package com.aspose.ocr.internal;

/**
 * A growing text, with composite formatting ("{0}", "{0:x}", "{0:F4}") for appendFormat.
 */
public final class ManagedStringBuilder {

    private final StringBuilder sb;

    public ManagedStringBuilder() {
        sb = new StringBuilder();
    }

    public ManagedStringBuilder(int capacity) {
        sb = new StringBuilder(capacity);
    }

    /**
     * A null string appends the four letters null, as StringBuilder does.
     */
    public ManagedStringBuilder append(String value) {
        sb.append(value);
        return this;
    }

    public ManagedStringBuilder append(Object value) {
        sb.append(value);
        return this;
    }

    public ManagedStringBuilder appendChar(char value) {
        sb.append(value);
        return this;
    }

    public ManagedStringBuilder appendObject(Object value) {
        sb.append(value);
        return this;
    }

    /**
     * StringFormatter receives the live buffer rather than a copy, so the formatted text follows
     * whatever was appended before.
     */
    public ManagedStringBuilder appendFormat(String format, Object... args) {
        com.aspose.ms.a.text.StringFormatter.appendFormat(sb, format, args);
        return this;
    }

    public int length() {
        return sb.length();
    }

    public char charAt(int index) {
        return sb.charAt(index);
    }

    @Override
    public String toString() {
        return sb.toString();
    }
}
