/*
 * Encodes chars into an ISO-2022-JP style byte stream. Chars that the shared ISO-2022 table maps
 * to two bytes are written after an SO (0x0e) shift, which is preceded once by the ESC $ ) C
 * designator. One-byte chars are written after an SI (0x0f) when one is needed. The two mode flags
 * persist across calls, and a flush shifts back in and re-arms the designator.
 */
package com.aspose.ocr.internal;

class Iso2022JpEncoder extends StreamEncoder {
    private boolean inSingleByteMode = true;
    /**
     * While true, the designator has not yet been written since the last reset or flush.
     */
    private boolean escapeWritten = true;
    private CodePageTable table = CodePageTable.iso2022Table;

    /**
     * Returns the byte count the chars would need; the mode flags are restored afterwards, so
     * sizing does not disturb a real encode.
     */
    @Override
    public int encode(char[] chars, int index, int count, boolean flush) {
        boolean savedSingleByteMode = inSingleByteMode;
        boolean savedEscapeWritten = escapeWritten;
        try {
            // Three bytes per char cover an SO plus a two-byte code, and the extra eight cover the
            // four-byte designator and a closing SI.
            return encode(chars, index, count, new byte[count * 3 + 8], 0, flush);
        } finally {
            inSingleByteMode = savedSingleByteMode;
            escapeWritten = savedEscapeWritten;
        }
    }

    @Override
    public int encode(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush) {
        if (chars == null) {
            throw new ArgumentNullException("chars");
        }
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        if (charIndex < 0 || charIndex > chars.length) {
            throw new ArgumentOutOfRangeException("charIndex");
        }
        if (charCount < 0 || charCount > chars.length - charIndex) {
            throw new ArgumentOutOfRangeException("charCount");
        }
        if (byteIndex < 0 || byteIndex > bytes.length) {
            throw new ArgumentOutOfRangeException("byteIndex");
        }

        int finalPosition = byteIndex;
        int end = charIndex + charCount;

        for (int i = charIndex; i < end; ++i, --charCount) {
            byte[] newBuf = toBytes(chars[i]);

            // Example: right after reset, a two-byte char writes ESC $ ) C, SO and its two code
            // bytes, eight bytes in all; a second such char adds only two more.
            if (newBuf.length == 2) {
                if (inSingleByteMode) {
                    // write the designator escape sequence once
                    if (escapeWritten) {
                        bytes[byteIndex++] = 0x1b;
                        bytes[byteIndex++] = 0x24;
                        bytes[byteIndex++] = 0x29;
                        bytes[byteIndex++] = 0x43;
                        escapeWritten = false;
                    }

                    // shift out (SO)...
                    bytes[byteIndex++] = 0x0e;

                    // but change state
                    inSingleByteMode = false;
                }

                bytes[byteIndex++] = newBuf[0];
                bytes[byteIndex++] = newBuf[1];

                continue;
            } else {
                if (!inSingleByteMode) {
                    // shift in (SI)...
                    bytes[byteIndex++] = 0x0f;
                    inSingleByteMode = true;
                }

                bytes[byteIndex++] = newBuf[0];
            }
        }

        // flush should happen even with count==0, so pull it
        // into it's own block
        if (flush) {
            // the designator is written again after a flush
            escapeWritten = true;

            if (!inSingleByteMode) {
                bytes[byteIndex++] = 0x0f;
                inSingleByteMode = true;
            }
        }

        // Returns the bytes written in this call, flush bytes included.
        return byteIndex - finalPosition;
    }

    @Override
    public void reset() {
        super.reset();
        escapeWritten = true;
        inSingleByteMode = true;
    }

    /**
     * Reads the table pair at c*2 and c*2+1; a zero first byte means a single-byte mapping carried
     * in the second byte. For example, 'A' (0x41) reads entries 130 and 131.
     */
    private byte[] toBytes(char c) {
        byte[] b;
        byte b0 = table.unicodeToBytes[c * 2];
        byte b1 = table.unicodeToBytes[c * 2 + 1];

        if (b0 != 0x0000) { // double-byte
            b = new byte[] { b0, b1 };
        } else {
            b = new byte[] { b1 };
        }
        return b;
    }
}
