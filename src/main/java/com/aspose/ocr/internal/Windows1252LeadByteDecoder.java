/*
 * Decodes a byte stream in which bytes 0x81 to 0xFE start a two-byte code and all other bytes
 * stand alone. Pairs are looked up in the shared lead-byte CodePageTable, bytes below 0x80 map to
 * themselves, and 0x80 and 0xFF have fixed chars. A lead byte waiting for its trail is kept across
 * calls, and a flush turns an orphaned lead byte into '?'.
 */
package com.aspose.ocr.internal;

class Windows1252LeadByteDecoder extends StreamDecoder {
    private CodePageTable table = CodePageTable.leadByteTable;
    byte leadByte;
    boolean hasLeadByte = false;

    @Override
    public int decode(byte[] bytes, int index, int count) {
        return decode(bytes, index, count, false);
    }

    /**
     * Returns the char count the bytes would produce. The scratch array has one spare slot for a
     * flushed '?', and the lead-byte fields are restored, so counting does not change the decoder.
     */
    @Override
    public int decode(byte[] bytes, int index, int count, boolean flush) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        if (index < 0 || index > bytes.length) {
            throw new ArgumentOutOfRangeException("index");
        }
        if (count < 0 || count > bytes.length - index) {
            throw new ArgumentOutOfRangeException("count");
        }

        byte savedLeadByte = leadByte;
        boolean savedHasLeadByte = hasLeadByte;
        try {
            return decode(bytes, index, count, new char[count + 1], 0, flush);
        } finally {
            leadByte = savedLeadByte;
            hasLeadByte = savedHasLeadByte;
        }
    }

    @Override
    public int decode(byte[] bytes, int index, int count, char[] chars, int charIdx) {
        return decode(bytes, index, count, chars, charIdx, false);
    }

    @Override
    public int decode(byte[] bytes, int index, int count, char[] chars, int charIndex, boolean flush) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        if (chars == null) {
            throw new ArgumentNullException("chars");
        }
        if (index < 0 || index > bytes.length) {
            throw new ArgumentOutOfRangeException("byteIndex");
        }
        if (count < 0 || index + count > bytes.length) {
            throw new ArgumentOutOfRangeException("byteCount");
        }
        if (charIndex < 0 || charIndex > chars.length) {
            throw new ArgumentOutOfRangeException("charIndex");
        }

        int start = charIndex;

        while (count-- > 0) {
            byte indexByte = bytes[index++];

            // Any byte after a lead byte is taken as its trail, even one below 0x80; for example,
            // 0x81 then 0x40 reads table entry 0x8140.
            if (hasLeadByte) {
                // trail byte
                chars[charIndex++] = decodeDoubleByte(leadByte, indexByte);
                hasLeadByte = false;
            } else if ((indexByte & 0xff) > 0x80 && (indexByte & 0xff) < 0xff) {
                // lead byte
                hasLeadByte = true;
                leadByte = indexByte;
            } else {
                // single byte
                chars[charIndex++] = decodeSingleByte(indexByte);
            }
        }

        // add unknown character '?' if there is an orphaned lead byte
        if (flush) {
            if (hasLeadByte) {
                chars[charIndex++] = '?';
            }

            // reset() clears the pending flag but leaves leadByte as it is; the flag alone decides
            // whether leadByte is used.
            this.reset();
        }

        // Counts only the chars written in this call; a lead byte still pending adds nothing until
        // its trail arrives.
        return charIndex - start;
    }

    @Override
    public void reset() {
        super.reset();
        hasLeadByte = false;
    }

    /**
     * Below 0x80 a byte maps to the same value, 0x80 maps to the euro sign U+20AC, 0xFF maps to
     * U+F8F5 and the rest map to '?'. decode never passes lead bytes 0x81 to 0xFE here.
     */
    private char decodeSingleByte(byte b) {
        char ret;
        if ((b & 0xff) < 0x80) {
            // ANSI portion
            ret = (char) (b & 0xff);
        } else if ((b & 0xff) == 0x80) {
            ret = '\u20ac';
        } else if ((b & 0xff) == 0xff) {
            ret = '\uf8f5';
        } else {
            ret = (char) 0x003f;
        }
        return ret;
    }

    /**
     * The lead byte gives the high eight bits and the trail byte the low eight; masking with 0xff
     * keeps negative Java bytes from sign-extending.
     */
    private char decodeDoubleByte(byte b1, byte b2) {
        return (char) table.bytesToUnicode[(b1 & 0xff) << 8 | b2 & 0xff];
    }
}
