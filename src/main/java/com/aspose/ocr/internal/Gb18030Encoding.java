/*
 * Converts between UTF-16 chars and GB18030 bytes through the shared Encoding interface, under
 * code page 54936. Every count or conversion call builds a fresh encoder or decoder from the
 * current fallback, so no state carries between calls; getEncoder and getDecoder wrap the same
 * classes for streams. Encoding writes ASCII as one byte and turns other chars into a two-byte
 * code or a linear number via a paged table or fixed offsets. That number is written as four digit
 * bytes. Decoding classifies the first two bytes, rebuilds the linear number and maps it back by
 * range.
 */
package com.aspose.ocr.internal;

//--------------------------------------------------------------------------------------------------------------------
/// <summary>
/// Represents a character encoding for GB18030
/// </summary>
//--------------------------------------------------------------------------------------------------------------------
public class Gb18030Encoding extends Encoding {

    public Gb18030Encoding() {
        super(54936);
    }

    @Override
    public int getBytes(char[] chars, int index, int count) {
        Gb18030Encoder encoder = new Gb18030Encoder(getEncoderFallback());

        return encoder.countBytes(chars, index, count);
    }

    @Override
    public int getBytes(char[] chars, int index, int count, byte[] bytes, int byteIndex) {
        Gb18030Encoder encoder = new Gb18030Encoder(getEncoderFallback());

        return encoder.encodeChars(chars, index, count, bytes, byteIndex);
    }

    @Override
    public int getChars(byte[] bytes, int index, int count) {
        Gb18030Decoder decoder = new Gb18030Decoder(getDecoderFallback());

        return decoder.countChars(bytes, index, count);
    }

    @Override
    public int getChars(byte[] bytes, int index, int count, char[] chars, int charIndex) {
        Gb18030Decoder decoder = new Gb18030Decoder(getDecoderFallback());

        return decoder.decodeBytes(bytes, index, count, chars, charIndex);
    }

    @Override
    public StreamEncoder getEncoder() {
        return new Gb18030StreamEncoder(getEncoderFallback());
    }

    @Override
    public StreamDecoder getDecoder() {
        return new Gb18030StreamDecoder(getDecoderFallback());
    }

    /**
     * Sizes from a char count alone via maxByteCount, so the result is a bound rather than the
     * length of any particular encoding.
     */
    @Override
    public int getByteCount(int charCount) {
        Gb18030Encoder encoder = new Gb18030Encoder(getEncoderFallback());

        return encoder.maxByteCount(charCount);
    }

    @Override
    public int getCharCount(int byteCount) {
        Gb18030Decoder decoder = new Gb18030Decoder(getDecoderFallback());

        return decoder.maxCharCount(byteCount);
    }

    static class Gb18030StreamEncoder extends WrappedStreamEncoder {

        protected Gb18030StreamEncoder(EncoderFallback encoding) {
            super(new Gb18030Encoder(encoding));
        }
    }

    static class Gb18030StreamDecoder extends WrappedStreamDecoder {

        protected Gb18030StreamDecoder(DecoderFallback encoding) {
            super(new Gb18030Decoder(encoding));
        }
    }

    static class Gb18030Encoder extends BaseEncoder {

        protected Gb18030Encoder(EncoderFallback encoding) {
            super(encoding);
        }

        /**
         * Worst case for charCount chars: one extra char is allowed, each char may expand to the
         * fallback's longest replacement, and each char to 4 bytes. E.g. 10 chars with a fallback
         * maximum of 1 give 11 * 4 = 44, with a maximum of 3 give 132. The long catches overflow
         * before the int cast.
         */
        @Override
        protected int maxByteCount(int charCount) {
            long count = charCount + 1L;

            // For fallback we may need a count more than 1 char
            if (encoderFallback.getMaxCharCount() > 1) {
                count *= encoderFallback.getMaxCharCount();
            }

            // Max expected byte count is 4 per char
            count *= 4;

            // Do the cast
            if (count > Integer.MAX_VALUE) {
                throw new ArgumentOutOfRangeException("charCount",
                        "ArgumentOutOfRange_GetByteCountOverflow");
            }

            return (int) count;
        }

        @Override
        protected void encodeSurrogatePair(EncoderBuffer buffer, char high, char low) {

            // A supplementary code point becomes a linear number by adding 123464; U+10000 gives
            // 65536 + 123464 = 189000, which writeFourBytes emits as 0x90 0x30 0x81 0x30.
            int codePoint = Character.toCodePoint(high, low);

            // four-byte linear code of the supplementary character
            int utf32Code = codePoint + 123464;

            // Write the four bytes to the buffer position.
            writeFourBytes(buffer, utf32Code);
        }

        @Override
        protected void encodeChar(EncoderBuffer buffer, char c) {
            // Chars from 0x80 to 0xA4C6 and from 0xE000 upward fall through to the table lookup in
            // the last branch.
            if (c >= 0 && c <= 0x7F) {
                // One byte ASCII code
                writeSingleByte(buffer, c);
            } else if (c > 0xA4C6 && c < 0xE000) {
                // Chars from 0xA4C7 to 0xD7FF are encoded linearly as 4-bytes, surrogates are skipped
                if (c >= 0xA4C7 && c <= 0xD7FF) {
                    // E.g. 0xA4C7 (42183) minus 21827 is 20356, written as 0x82 0x36 0x94 0x36;
                    // 0xD7FF gives 33468, the top of the band decodeFourByte maps back by adding
                    // 21827.
                    writeFourBytes(buffer, c - 21827);
                }
            } else {
                // A table value whose high byte is above 0x80 is a two-byte code; a smaller one is
                // an offset that becomes a four-byte linear number.
                int encodedTwoBytes = lookupTwoByteCode(c);
                if (encodedTwoBytes == 0xFFFD) {
                    // If byte value is unknown - put unknown character back to the buffer
                    writeTwoBytes(buffer, c, buffer.charIndex - 1);
                }

                // encoded two-byte GBK-encoded character
                int byte1 = (encodedTwoBytes & 0xFF00) >> 8;
                int byte2 = encodedTwoBytes & 0xFF;

                // A first byte above 0x80 means a 2-byte character, otherwise the value is an offset of a 4-byte code
                if (byte1 > 0x80)
                    writeTwoBytes(buffer, byte1, byte2);
                else {
                    // The high byte less 0x20 and the low byte form a base number. Chars from
                    // 0xE000 are shifted by 33469, and from 0xF900 by 37801, the lower bounds of
                    // two bands decodeFourByte resolves through its four-byte table.
                    int baseCode = (byte1 - 0x20) * 256 + byte2;
                    if (c >= 0xE000 && c < 0xF900)
                        baseCode += 33469;
                    else if (c >= 0xF900) {
                        baseCode += 37801;
                    }
                    writeFourBytes(buffer, baseCode);
                }
            }
        }

        @Override
        protected void encodeCodePoint(EncoderBuffer buffer, int codePoint) {
            // A single code point is cast to a char; a lone surrogate value goes straight to
            // four-byte output, and any other value through encodeChar.
            if (CharHelper.isSurrogate((char) codePoint)) {
                writeFourBytes(buffer, (char) codePoint);
            } else {
                encodeChar(buffer, (char) codePoint);
            }
        }

        private void writeSingleByte(EncoderBuffer buffer, char c) {
            buffer.appendByte((byte) c); // write it to buffer
        }

        private void writeTwoBytes(EncoderBuffer buffer, int hex1, int hex2) {
            buffer.appendByte((byte) hex1); // write it to buffer
            buffer.appendByte((byte) hex2);
        }

        /**
         * Writes the linear number as mixed-radix digits from the least significant: base 10 from
         * 0x30, base 126 from 0x81, base 10 from 0x30, then the remainder added to 0x81 as the
         * first byte. Linear number 0 becomes 0x81 0x30 0x81 0x30.
         */
        private void writeFourBytes(EncoderBuffer buffer, int unicodeCode) {
            byte fourthByte = (byte) (0x30 + (unicodeCode) % 10);
            unicodeCode /= 10;
            byte thirdByte = (byte) (0x81 + (unicodeCode) % 126);
            unicodeCode /= 126;
            byte secondByte = (byte) (0x30 + (unicodeCode) % 10);
            unicodeCode /= 10;
            byte firstByte = (byte) (0x81 + unicodeCode);
            buffer.appendByte(firstByte);
            buffer.appendByte(secondByte);
            buffer.appendByte(thirdByte);
            buffer.appendByte(fourthByte);
        }

        /**
         * pageIndex maps the char's high byte to an entry whose bits above the low four pick a
         * page string and whose low four bits pick one of 16 blocks of 256 chars in it. The char's
         * low byte indexes that block. Shifting left 8 then right 12 equals entry >> 4, and offset
         * & 0xFFF equals (entry & 0xF) << 8.
         */
        private int lookupTwoByteCode(char c) {
            final short[] pageIndex = Gb18030EncodeTables.pageIndex;
            final String[] pages = Gb18030EncodeTables.pages;

            int offset = pageIndex[(c & 0xFF00) >> 8] << 8;

            return pages[offset >> 12].charAt((offset & 0xFFF) + (c & 0xFF));
        }
    }

    static class Gb18030Decoder extends BaseDecoder {

        protected Gb18030Decoder(DecoderFallback encoding) {
            super(encoding);
        }

        /**
         * Bound on chars from byteCount bytes: three extra for the fallback buffer, multiplied by
         * the fallback's maximum output when above 1. E.g. 5 bytes with a maximum of 2 give (5 +
         * 3) * 2 = 16.
         */
        @Override
        public int maxCharCount(int byteCount) {
            if (byteCount < 0) {
                throw new ArgumentOutOfRangeException("byteCount", "ArgumentOutOfRange_NeedNonNegNum");
            }

            long count = byteCount + 3L; // for fallback buffer

            if (decoderFallback.getMaxCharCount() > 1)
                count *= decoderFallback.getMaxCharCount();

            // Throw if we're too big
            if (count > Integer.MAX_VALUE)
                throw new ArgumentOutOfRangeException("byteCount", "ArgumentOutOfRange_GetCharCountOverflow");

            return (int) count;
        }

        @Override
        protected void decodeNext(DecoderBuffer buffer) {
            // Consumes one sequence per call and leaves byteIndex after it. An invalid sequence
            // rewinds so only the lead byte is consumed; input that ends early rewinds to consume
            // nothing.
            int byte1 = buffer.bytes[buffer.byteIndex++] & 0xFF;
            if (isSingleByte(byte1)) {
                writeChar(buffer, byte1);
            } else if (isLeadByte(byte1)) {
                // A lead byte at the end of input is put back and handed to
                // handleIncompleteSequence.
                if (!buffer.hasNextByte()) {
                    buffer.byteIndex--;
                    handleIncompleteSequence(buffer);
                    return;
                }

                int byte2 = buffer.bytes[buffer.byteIndex] & 0xFF;
                // The second byte sets the length: 0x40 to 0x7E or 0x80 to 0xFE means two bytes,
                // 0x30 to 0x39 four bytes. Anything else falls back the lead byte alone and leaves
                // the second byte to decode next.
                if (isTrailByte(byte2)) {
                    // Two-byte character follows.
                    buffer.byteIndex++;
                    decodeTwoByte(buffer, byte1, byte2);
                } else if (isDigitByte(byte2)) {
                    // Four-byte character follows.
                    buffer.byteIndex++;
                    if (!buffer.hasBytes(2)) {
                        // Need 2 more byte to decode
                        buffer.byteIndex -= 2; // Reset the index
                        handleIncompleteSequence(buffer);
                        return;
                    }

                    int byte3 = buffer.bytes[buffer.byteIndex] & 0xFF;
                    int byte4 = buffer.bytes[buffer.byteIndex + 1] & 0xFF;

                    // byteIndex points at byte3 here, so stepping back once leaves byte2 as the
                    // next byte to decode while byte1 goes to the fallback at its own position.
                    if (!isLeadByte(byte3) || !isDigitByte(byte4)) {
                        // Not a valid four-byte character. Fall back the first
                        // byte of the sequence.
                        buffer.byteIndex--;
                        fallbackBytes(buffer, new byte[]{(byte) byte1}, buffer.byteIndex - 1);
                        return;
                    }

                    buffer.byteIndex += 2;
                    decodeFourByte(buffer, byte1, byte2, byte3, byte4);
                } else {
                    fallbackBytes(buffer, new byte[]{(byte) byte1}, buffer.byteIndex - 1);
                }
            } else {
                // 0x80 and 0xFF, being neither ASCII nor lead bytes, go to the fallback alone.
                fallbackBytes(buffer, new byte[]{(byte) byte1}, buffer.byteIndex - 1);
            }
        }

        private boolean isSingleByte(int byteValue) {
            return (byteValue & ~0x7F) == 0;
        }

        private boolean isLeadByte(int byteValue) {
            return (byteValue >= 0x81 && byteValue <= 0xFE);
        }

        private boolean isTrailByte(int byteValue) {
            return (byteValue >= 0x40 && byteValue <= 0x7E) || (byteValue >= 0x80 && byteValue <= 0xFE);
        }

        private boolean isDigitByte(int byteValue) {
            return (byteValue >= 0x30 && byteValue <= 0x39);
        }

        private void writeChar(DecoderBuffer buffer, int b1) {
            char c = (char) b1;
            buffer.appendChar(c);
        }

        /**
         * The lead byte picks a twoByteIndex entry whose low four bits are a row and whose higher
         * bits are the page. Each row holds 191 chars, one per second byte from 0x40 to 0xFE. E.g.
         * row 2 with second byte 0x41 reads position 2 * 191 + 1 = 383, and second byte 0x80 lands
         * at column 64.
         */
        private void decodeTwoByte(DecoderBuffer buffer, int byte1, int byte2) {

            int low = 0x40;
            int high = 0xFE;
            char code;

            if (byte1 >= 0 && byte1 <= Gb18030DecodeTables.twoByteIndex.length && byte2 >= low && byte2 <= high) {
                // this byte is lead byte
                int temp = (Gb18030DecodeTables.twoByteIndex[byte1] & 0xF) * (high - low + 1) + (byte2 - low);
                code = Gb18030DecodeTables.twoBytePages[Gb18030DecodeTables.twoByteIndex[byte1] >> 4].charAt(temp);
                buffer.appendChar(code);
            } else {
                fallbackBytes(buffer, new byte[]{(byte) byte1, (byte) byte2}, buffer.byteIndex - 2);
            }

        }

        private void decodeFourByte(DecoderBuffer buffer, int byte1, int byte2, int byte3, int byte4) {

            // Inverts writeFourBytes: 0x82 0x36 0x94 0x36 gives (1 * 10 + 6) * 126 + 19 = 2035,
            // then 2035 * 10 + 6 = 20356.
            int fourByteCode = ((byte1 - 0x81) * 10 + (byte2 - 0x30)) * 126 + byte3 - 0x81;
            fourByteCode = (fourByteCode * 10) + byte4 - 0x30;

            char code = 0;

            // The first matching band wins. Up to 19042, 33469 to 33549 and 37801 to 39417 use the
            // four-byte table; 19043 to 33468 add 21827, turning 20356 into 0xA4C7; 33550 to 37800
            // add 25943. 189000 up to 1237576 are supplementary code points, and all other numbers
            // fall back the four bytes.
            if (fourByteCode <= 19042) {
                decodeFourByteTable(buffer, byte1, byte2, byte3, byte4, fourByteCode);
            } else if (fourByteCode > 19042 && fourByteCode <= 33468) {
                code = (char) (fourByteCode + 21827);
                buffer.appendChar(code);
            } else if (fourByteCode >= 33469 && fourByteCode <= 33549)  // do not replace these
            {
                decodeFourByteTable(buffer, byte1, byte2, byte3, byte4, fourByteCode);
            } else if (fourByteCode >= 33549 && fourByteCode <= 37800) {
                code = (char) (fourByteCode + 25943);
                buffer.appendChar(code);
            } else if (fourByteCode >= 37801 && fourByteCode <= 39417) {
                decodeFourByteTable(buffer, byte1, byte2, byte3, byte4, fourByteCode);
            } else if (fourByteCode >= 189000 && fourByteCode < 1237576) {
                if (fourByteCode >= 1237576) {
                    fallbackBytes(buffer, new byte[]{(byte) byte1, (byte) byte2, (byte) byte3, (byte) byte4}, buffer.byteIndex - 4);
                    return;
                }
                // Subtracting 123464 undoes encodeSurrogatePair, and the band's upper bound
                // corresponds to 0x110000. The code point is split into a UTF-16 pair, e.g. 189000
                // gives 65536, written as 0xD800 then 0xDC00.
                fourByteCode = fourByteCode - 123464;
                buffer.appendChar((char) (((fourByteCode - 0x10000) / 0x400) + 0xD800));
                buffer.appendChar((char) (((fourByteCode - 0x10000) % 0x400) + 0xDC00));
            } else {
                fallbackBytes(buffer, new byte[]{(byte) byte1, (byte) byte2, (byte) byte3, (byte) byte4}, buffer.byteIndex - 4);
            }
        }

        /**
         * The linear number's high byte selects a fourByteIndex entry, whose low four bits are a
         * row and higher bits a page, and its low byte is the column in a 256-char row. E.g. 33469
         * is 0x82BD, so entry 0x82 and column 0xBD.
         */
        private void decodeFourByteTable(DecoderBuffer buffer, int byte1, int byte2, int byte3, int byte4, int gbCode) {
            char code = 0;
            int byte21 = (gbCode >> 8) & 0xFF; // cells
            int byte22 = gbCode & 0xFF; // column

            int low = 0;
            int high = 255;

            if (byte21 >= 0 && byte21 <= Gb18030DecodeTables.fourByteIndex.length && byte22 >= low && byte22 <= high) {
                int temp = (Gb18030DecodeTables.fourByteIndex[byte21] & 0xF) * (high - low + 1) + (byte22 - low);
                code = Gb18030DecodeTables.fourBytePages[Gb18030DecodeTables.fourByteIndex[byte21] >> 4].charAt(temp);
                buffer.appendChar(code);
            } else {
                fallbackBytes(buffer, new byte[]{(byte) byte1, (byte) byte2, (byte) byte3, (byte) byte4}, buffer.byteIndex - 4);
            }
        }
    }
}
