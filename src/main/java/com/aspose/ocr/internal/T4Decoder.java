/*
 * Decodes an LZW code stream read through LzwStreamReader into caller buffers over repeated decode
 * calls. The code table, the previous entry, the code width and the unsent rest of the last entry
 * carry over between calls. initialize must run before the first decode, since the constructor
 * leaves the code width at zero. After an end code, the end of input or an invalid code, decode
 * yields no further bytes until initialize runs again.
 */
package com.aspose.ocr.internal;

/**
 * Decodes one LZW-compressed TIFF strip (codes written most significant bit first, clear code
 * 256, end code 257, code width growing from 9 to 12 bits one code early) into a byte buffer,
 * a piece at a time.
 */
class T4Decoder
{
    private static final int MAX_BITS = 12;

    private final LzwStreamReader reader;
    private final int clearCode;
    private final int endCode;
    /**
     * Indexed by code: the constructor fills the literals below clearCode, the clear and end slots
     * stay null, and later slots fill as codes arrive.
     */
    private final byte[][] table = new byte[1 << MAX_BITS][];
    private int nextCode;
    private int codeWidth;
    private byte[] previous;
    private byte[] pending;
    private int pendingOffset;
    private boolean finished;

    /**
     * @param reader   the bit reader over the strips.
     * @param codeSize the bits of a literal code (8 for TIFF).
     */
    public T4Decoder(LzwStreamReader reader, int codeSize)
    {
        this.reader = reader;
        this.clearCode = 1 << codeSize;
        this.endCode = clearCode + 1;
        for (int i = 0; i < clearCode; i++)
            table[i] = new byte[] { (byte) i };
    }

    public void initialize()
    {
        resetTable();
        pending = null;
        pendingOffset = 0;
        finished = false;
    }

    private void resetTable()
    {
        nextCode = endCode + 1;
        // One bit more than a literal: for clearCode 256 that is 8 + 1 = 9 bits.
        codeWidth = Integer.numberOfTrailingZeros(clearCode) + 1;
        // With no previous entry, the first code after a reset adds no table entry.
        previous = null;
    }

    /**
     * Writes up to length decoded bytes to the start of buffer.
     */
    public StateRecord decode(byte[] buffer, int length)
    {
        StateRecord result = new StateRecord();
        int written = 0;
        while (written < length)
        {
            // Bytes left from an entry that did not fit the last buffer go out before any new code
            // is read.
            if (pending != null)
            {
                int n = MathUtil.min(length - written, pending.length - pendingOffset);
                System.arraycopy(pending, pendingOffset, buffer, written, n);
                written += n;
                pendingOffset += n;
                if (pendingOffset == pending.length)
                    pending = null;
                continue;
            }
            if (finished)
                break;

            BitReadResult read = reader.readBits(codeWidth, true);
            // Status 1 ends the data quietly; any other non-zero status fails with the reader's
            // message and the count written so far.
            if (read.status != 0)
            {
                finished = true;
                if (read.status != 1)
                {
                    result.enabled = false;
                    result.count = written;
                    result.label = read.error;
                    return result;
                }
                break;
            }
            // bytes come in bit-reversed, so the low bits hold the code reversed
            int code = Integer.reverse(read.value) >>> (32 - codeWidth);
            reader.skipBits(codeWidth);

            if (code == clearCode)
            {
                resetTable();
                continue;
            }
            if (code == endCode)
            {
                finished = true;
                break;
            }

            byte[] entry;
            // A known code, literals included, is used as stored; a code equal to nextCode is
            // previous plus its own first byte, so previous "ab" yields "aba".
            if (code < nextCode && table[code] != null)
                entry = table[code];
            else if (code == nextCode && previous != null)
                entry = append(previous, previous[0]);
            else
            {
                finished = true;
                result.enabled = false;
                result.count = written;
                result.label = "Invalid LZW code " + code + ".";
                return result;
            }

            if (previous != null && nextCode < table.length)
            {
                table[nextCode++] = append(previous, entry[0]);
                // The width grows one code early: at 9 bits it becomes 10 when nextCode reaches
                // 511, not 512, and it stops at 12.
                if (nextCode >= (1 << codeWidth) - 1 && codeWidth < MAX_BITS)
                    codeWidth++;
            }
            previous = entry;
            pending = entry;
            pendingOffset = 0;
        }

        // A call that writes nothing fails, for example when the end code comes first; a shorter
        // but non-empty result still succeeds.
        if (written == 0 && length > 0)
        {
            result.enabled = false;
            result.label = "The strip ended before all its rows were decoded.";
            return result;
        }
        result.enabled = true;
        result.count = written;
        return result;
    }

    /**
     * Builds a new array, so stored entries, also handed out as previous and pending, are never
     * changed.
     */
    private static byte[] append(byte[] prefix, byte last)
    {
        byte[] entry = new byte[prefix.length + 1];
        System.arraycopy(prefix, 0, entry, 0, prefix.length);
        entry[prefix.length] = last;
        return entry;
    }
}
