package com.aspose.ms.system;

import java.util.UUID;

/**
 * Represents a globally unique identifier (GUID).
 */
public final class Guid implements Comparable, FormattableValue {

    private int timeLow = 0;
    private short timeMid = 0;
    private short timeHigh = 0;
    private byte clockHigh = 0;
    private byte clockLow = 0;
    private byte node0 = 0;
    private byte node1 = 0;
    private byte node2 = 0;
    private byte node3 = 0;
    private byte node4 = 0;
    private byte node5 = 0;

    /**
     * A GUID that is all zeros.
     */
    public static final Guid EMPTY;

    static {
        EMPTY = new Guid();
    }

    /**
     * Creates the all-zero GUID.
     */
    public Guid() {
    }

    /**
     * Parses a GUID written in one of the forms toString gives: 32 hex digits, optionally
     * hyphenated ("D") and enclosed in braces ("B") or parentheses ("P").
     */
    public Guid(String g) {
        if (g == null) {
            throw new IllegalArgumentException("g");
        }
        String s = g.trim();
        if (s.length() == 38 && ((s.charAt(0) == '{' && s.charAt(37) == '}') || (s.charAt(0) == '(' && s.charAt(37) == ')'))) {
            s = s.substring(1, 37);
        }
        if (s.length() == 36) {
            if (s.charAt(8) != '-' || s.charAt(13) != '-' || s.charAt(18) != '-' || s.charAt(23) != '-') {
                throw new IllegalArgumentException("Format_GuidUnrecognized");
            }
            s = s.replace("-", "");
        }
        if (s.length() != 32) {
            throw new IllegalArgumentException("Format_GuidUnrecognized");
        }
        long high;
        long low;
        try {
            high = Long.parseUnsignedLong(s.substring(0, 16), 16);
            low = Long.parseUnsignedLong(s.substring(16), 16);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Format_GuidUnrecognized", e);
        }
        setBits(high, low);
    }

    private void setBits(long high, long low) {
        timeLow = (int) (high >>> 32);
        timeMid = (short) (high >>> 16);
        timeHigh = (short) high;
        clockHigh = (byte) (low >>> 56);
        clockLow = (byte) (low >>> 48);
        node0 = (byte) (low >>> 40);
        node1 = (byte) (low >>> 32);
        node2 = (byte) (low >>> 24);
        node3 = (byte) (low >>> 16);
        node4 = (byte) (low >>> 8);
        node5 = (byte) low;
    }

    /**
     * Returns a new random GUID.
     */
    public static Guid newGuid() {
        UUID uuid = UUID.randomUUID();
        Guid guid = new Guid();
        guid.setBits(uuid.getMostSignificantBits(), uuid.getLeastSignificantBits());
        return guid;
    }

    /**
     * Returns the UUID with the same digits, so both print the same "D" form.
     */
    public static UUID toUuid(Guid guid) {
        long high = ((long) guid.timeLow << 32) | ((guid.timeMid & 0xffffL) << 16) | (guid.timeHigh & 0xffffL);
        long low = ((guid.clockHigh & 0xffL) << 56) | ((guid.clockLow & 0xffL) << 48)
                | ((guid.node0 & 0xffL) << 40) | ((guid.node1 & 0xffL) << 32) | ((guid.node2 & 0xffL) << 24)
                | ((guid.node3 & 0xffL) << 16) | ((guid.node4 & 0xffL) << 8) | (guid.node5 & 0xffL);
        return new UUID(high, low);
    }

    /**
     * Returns a standard string representation of this GUID.  This is
     * equivalent to calling {@code toString("D")}.
     */
    public String toString() {
        return toString("D");
    }

    /**
     * Returns a hash code suitable for use in hashing algorithms and data
     * structures such as a hash table.
     *
     * @return a hash code for this object
     */
    public int hashCode() {
        // Mixes only some fields into the hash; equal GUIDs still hash equally because equals
        // compares every field.
        return timeLow ^
                (((timeMid & 0xffff) << 16) | (timeHigh & 0xffff)) ^
                (((node0 & 0xff) << 24) | (node5 & 0xff));
    }

    /**
     * Returns {@code true} if this GUID is equal to another GUID.
     *
     * @param that the GUID with which to compare this GUID
     * @return {@code true} if this GUID is equal to another GUID
     */
    public boolean equals(Object that) {
        if (!(that instanceof Guid)) {
            return false;
        }

        Guid thisGuid = this;
        Guid thatGuid = (Guid) that;

        return areEqual(thisGuid, thatGuid);
    }

    public static boolean areEqual(Guid thisGuid, Guid thatGuid) {
        if (thisGuid == thatGuid) {
            return true;
        }

        if (thisGuid == null || thatGuid == null) {
            return false;
        }

        if (thisGuid.timeLow != thatGuid.timeLow) {
            return false;
        }

        if (thisGuid.timeMid != thatGuid.timeMid) {
            return false;
        }

        if (thisGuid.timeHigh != thatGuid.timeHigh) {
            return false;
        }

        if (thisGuid.clockHigh != thatGuid.clockHigh) {
            return false;
        }

        if (thisGuid.clockLow != thatGuid.clockLow) {
            return false;
        }

        if (thisGuid.node0 != thatGuid.node0) {
            return false;
        }

        if (thisGuid.node1 != thatGuid.node1) {
            return false;
        }

        if (thisGuid.node2 != thatGuid.node2) {
            return false;
        }

        if (thisGuid.node3 != thatGuid.node3) {
            return false;
        }

        if (thisGuid.node4 != thatGuid.node4) {
            return false;
        }

        if (thisGuid.node5 != thatGuid.node5) {
            return false;
        }

        return true;
    }

    /**
     * Both arguments differ whenever this is called, so 0 is never needed.
     */
    private int compareLongs(long a, long b) {
        if (a < b) {
            return -1;
        } else {
            // Only called with unequal values, so equality is not handled.
            return 1;
        }
    }

    /**
     * Orders by fields in declaration order using signed values, so a byte of 0x80 sorts before
     * 0x00. A null argument sorts first.
     */
    public int compare(Guid other) {
        if (other == null) {
            return 1;
        }

        if (other.timeLow != this.timeLow) {
            return compareLongs(this.timeLow, other.timeLow);
        }

        if (other.timeMid != this.timeMid) {
            return compareLongs(this.timeMid, other.timeMid);
        }

        if (other.timeHigh != this.timeHigh) {
            return compareLongs(this.timeHigh, other.timeHigh);
        }

        if (other.clockHigh != this.clockHigh) {
            return compareLongs(this.clockHigh, other.clockHigh);
        }

        if (other.clockLow != this.clockLow) {
            return compareLongs(this.clockLow, other.clockLow);
        }

        if (other.node0 != this.node0) {
            return compareLongs(this.node0, other.node0);
        }

        if (other.node1 != this.node1) {
            return compareLongs(this.node1, other.node1);
        }

        if (other.node2 != this.node2) {
            return compareLongs(this.node2, other.node2);
        }

        if (other.node3 != this.node3) {
            return compareLongs(this.node3, other.node3);
        }

        if (other.node4 != this.node4) {
            return compareLongs(this.node4, other.node4);
        }

        if (other.node5 != this.node5) {
            return compareLongs(this.node5, other.node5);
        }

        return 0;
    }

    private static char hexDigit(int v) {
        // Only the low four bits are used, so callers may pass shifted values without masking.
        v &= 0xf;

        if (v > 0x9) {
            return (char) (v - 0xa + 'a');
        } else {
            return (char) (v + '0');
        }
    }

    private static int appendHexPair(char[] buffer, int index, int b0, int b1) {
        buffer[index++] = hexDigit(b0 >> 4);
        buffer[index++] = hexDigit(b0);
        buffer[index++] = hexDigit(b1 >> 4);
        buffer[index++] = hexDigit(b1);
        return index;
    }

    /**
     * Returns a string representation of this Guid using the specified format.
     *
     * @param format one of the following formats: "N", "D", "B", "P", {@code null}
     * @return the formatted string representation of this Guid
     */
    public String toString(String format) {
        if (format == null || format.length() == 0) {
            format = "D";
        }

        int index = 0;
        char[] buffer;
        // Default size fits the braced and parenthesised forms: 32 hex digits, 4 hyphens and 2
        // delimiters.
        int size = 38;
        boolean hyphens = true;

        if (format.length() != 1) {
            throw new IllegalStateException("Format_InvalidGuidFormatSpecification");
        }

        char formatChar = format.charAt(0);

        if (formatChar == 'D' || formatChar == 'd') {
            buffer = new char[36];
            // The hyphenated form without delimiters is 32 digits plus 4 hyphens.
            size = 36;
        } else if (formatChar == 'N' || formatChar == 'n') {
            buffer = new char[32];
            size = 32;
            hyphens = false;
        } else if (formatChar == 'B' || formatChar == 'b') {
            buffer = new char[38];
            buffer[index++] = '{';
            buffer[37] = '}';
        } else if (formatChar == 'P' || formatChar == 'p') {
            buffer = new char[38];
            buffer[index++] = '(';
            buffer[37] = ')';
        } else {
            throw new IllegalStateException("Format_InvalidGuidFormatSpecification");
        }

        // Writes timeLow most significant byte first; each byte becomes two lowercase hex digits.
        index = appendHexPair(buffer, index, (timeLow >> 24), (timeLow >> 16));
        index = appendHexPair(buffer, index, (timeLow >> 8), timeLow);

        if (hyphens) {
            buffer[index++] = '-';
        }

        index = appendHexPair(buffer, index, (timeMid >> 8), timeMid);

        if (hyphens) {
            buffer[index++] = '-';
        }

        index = appendHexPair(buffer, index, (timeHigh >> 8), timeHigh);

        if (hyphens) {
            buffer[index++] = '-';
        }

        // The two clock bytes are written together as one group of four digits.
        index = appendHexPair(buffer, index, clockHigh, clockLow);

        if (hyphens) {
            buffer[index++] = '-';
        }

        index = appendHexPair(buffer, index, node0, node1);
        index = appendHexPair(buffer, index, node2, node3);
        index = appendHexPair(buffer, index, node4, node5);

        return new String(buffer, 0, size);
    }

    /**
     * Copies this GUID object to a target GUID object.
     *
     * @param destination the destination GUID object
     */
    public void copyTo(Guid destination) {
        destination.timeLow = this.timeLow;
        destination.timeMid = this.timeMid;
        destination.timeHigh = this.timeHigh;
        destination.clockHigh = this.clockHigh;
        destination.clockLow = this.clockLow;
        destination.node0 = this.node0;
        destination.node1 = this.node1;
        destination.node2 = this.node2;
        destination.node3 = this.node3;
        destination.node4 = this.node4;
        destination.node5 = this.node5;
    }

    /**
     * Returns a shallow copy of this Guid.
     */
    public Guid copy() {
        Guid dp = new Guid();
        this.copyTo(dp);
        return dp;
    }

    /**
     * Returns a copy of this Guid.
     */
    public Object clone() {
        return copy();
    }

    /**
     * Throws ClassCastException for a non-Guid argument.
     */
    public int compareTo(Object t) {
        return compare((Guid) t);
    }
}
