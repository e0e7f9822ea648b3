/*
 * Decodes an ISO-2022-JP style byte stream into chars. Up to three undecided bytes and their
 * provisional chars are kept between calls, so escape sequences, SO (0x0e) and SI (0x0f) shifts
 * and two-byte codes can span buffer boundaries. In single-byte mode bytes below 0x80 decode to
 * themselves; after SO, byte pairs are looked up in the shared ISO-2022 CodePageTable, while tab,
 * newline and space still pass through. Each incoming byte goes through stages keyed on how many
 * bytes are pending (three, then two, then one, then none), and a flush writes out whatever is
 * still pending and resets the state.
 */
package com.aspose.ocr.internal;

class Iso2022JpDecoder extends StreamDecoder {
    /**
     * Shared lookup table; only its bytesToUnicode array is read, indexed by a 16-bit lead/trail
     * pair.
     */
    private CodePageTable decodeTable = CodePageTable.iso2022Table;
    /**
     * True at the start and again after SI, false after SO; reset() sets it back to true.
     */
    private boolean singleByteMode = true;
    /**
     * Bytes held back because the next byte decides their meaning. The array is replaced rather
     * than cleared, and its count can differ from pendingCharCount because SO and SI are stored
     * here without a char.
     */
    byte[] pendingBytes = new byte[3];
    char[] pendingChars = new char[3];
    /**
     * Number of valid entries in pendingBytes and pendingChars; each stays between 0 and 3.
     */
    int pendingByteCount = 0;
    int pendingCharCount = 0;

    /**
     * Convenience overload that never flushes, so a trailing partial sequence stays pending.
     */
    @Override
    public int decode(byte[] bytes, int index, int count) {
        return decode(bytes, index, count, false);
    }

    /**
     * Returns how many chars the given bytes would produce without changing the decoder: it
     * decodes into a scratch array and then discards it.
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

        // The output buffer is sized to count chars, one per input byte, plus room for the chars
        // still pending from earlier calls.
        boolean savedSingleByteMode = singleByteMode;
        byte[] savedPendingBytes = pendingBytes.clone();
        char[] savedPendingChars = pendingChars.clone();
        int savedPendingByteCount = pendingByteCount;
        int savedPendingCharCount = pendingCharCount;
        // The finally block puts back the mode flag and all four pending fields, so a later real
        // decode starts from the same state. The saved arrays are clones because the decode
        // replaces or writes into the live ones.
        try {
            return decode(bytes, index, count, new char[count + pendingCharCount], 0, flush);
        } finally {
            singleByteMode = savedSingleByteMode;
            pendingBytes = savedPendingBytes;
            pendingChars = savedPendingChars;
            pendingByteCount = savedPendingByteCount;
            pendingCharCount = savedPendingCharCount;
        }
    }

    /**
     * Writes into the caller's array at charIdx without flushing.
     */
    @Override
    public int decode(byte[] bytes, int index, int count, char[] chars, int charIdx) {
        return decode(bytes, index, count, chars, charIdx, false);
    }

    /**
     * Main decoding loop, which returns the number of chars written from charIndex onward. The
     * caller's array must have room for all of them, or the write fails with
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public int decode(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, boolean flush) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        if (chars == null) {
            throw new ArgumentNullException("chars");
        }
        if (byteIndex < 0 || byteIndex > bytes.length) {
            throw new ArgumentOutOfRangeException("byteIndex");
        }
        if (byteCount < 0 || byteIndex + byteCount > bytes.length) {
            throw new ArgumentOutOfRangeException("byteCount");
        }
        if (charIndex < 0 || charIndex > chars.length) {
            throw new ArgumentOutOfRangeException("charIndex");
        }

        int count = 0;
        int start = charIndex;

        // A byte may pass through several of the stages below. A stage that lowers the pending
        // count without a continue lets the same byte fall through to the next stage.
        while (byteCount-- > 0) {
            byte indexByte = bytes[byteIndex++];

            // Three bytes pending: decide what the oldest one meant, emit what can no longer
            // change, and shrink the pending window.
            if (pendingByteCount == 3) {
                if (singleByteMode) {
                    // look for escape sequence
                    if (pendingBytes[0] == 0x1b && pendingBytes[1] == 0x24 && pendingBytes[2] == 0x29
                            && indexByte == 0x43) {
                        // ESC $ ) C is the four-byte designator that Iso2022JpEncoder writes
                        // before its first SO. Its three provisional chars are dropped, so it
                        // leaves nothing in the output.
                        pendingBytes = new byte[3];
                        pendingChars = new char[3];
                        pendingCharCount = 0;
                        pendingByteCount = 0;

                        // ignore the escape sequence
                        continue;
                    }

                    // write pendingChars[0]
                    chars[charIndex++] = pendingChars[0];

                    // Example: with pending bytes 'A', ESC, '$', the char for 'A' is emitted. ESC
                    // and '$' then slide down to slots 0 and 1, and the incoming byte completes
                    // the window in the two-byte stage.
                    if (pendingBytes[1] == 0x1b) {
                        // we have a new escape sequence starting at [1]
                        byte[] shiftedBytes = new byte[3];
                        System.arraycopy(pendingBytes, 1, shiftedBytes, 0, pendingByteCount - 1);
                        char[] shiftedChars = new char[3];
                        System.arraycopy(pendingChars, 1, shiftedChars, 0, pendingCharCount - 1);
                        pendingBytes = shiftedBytes;
                        pendingChars = shiftedChars;

                        --pendingByteCount;
                        --pendingCharCount;

                        // we will decode the escape sequence in the next step
                        // when
                        // new data comes in.
                    } else if (pendingBytes[2] == 0x1b) {
                        // an escape starts at [2]; [1] may be SO or SI
                        if (pendingBytes[1] == 0x0e || pendingBytes[1] == 0x0f) {
                            // SO or SI at slot 1 has no provisional char, so pendingChars[1]
                            // already belongs to the ESC at slot 2; only that ESC and its char are
                            // kept.
                            byte[] newBytes = new byte[3];
                            newBytes[0] = pendingBytes[2];
                            char[] newChars = new char[3];
                            newChars[0] = pendingChars[1];
                            pendingBytes = newBytes;
                            pendingChars = newChars;
                            pendingCharCount = pendingByteCount = 1;
                        } else {
                            // Here slot 1 is an ordinary byte, so its char is emitted and the ESC
                            // at slot 2 keeps its own char from pendingChars[2].
                            chars[charIndex++] = pendingChars[1];
                            byte[] newBytes = new byte[3];
                            newBytes[0] = pendingBytes[2];
                            char[] newChars = new char[3];
                            newChars[0] = pendingChars[2];
                            pendingBytes = newBytes;
                            pendingChars = newChars;
                            pendingCharCount = pendingByteCount = 1;
                        }
                    } else {
                        // No escape in the later slots. The remaining provisional chars are
                        // emitted, bounded by pendingCharCount because SO or SI bytes in the
                        // window have none. The window is then cleared, so the incoming byte
                        // starts fresh in the zero stage.
                        for (int j = 1; j < pendingCharCount; ++j) {
                            chars[charIndex++] = pendingChars[j];
                        }
                        pendingByteCount = 0;
                        pendingCharCount = 0;
                        pendingBytes = new byte[3];
                        pendingChars = new char[3];
                    }
                } else {
                    // Double-byte mode with SO at slot 2: the first char is final. An ESC at slot
                    // 1 stays pending with the SO; otherwise everything pending is emitted.
                    if (pendingBytes[2] == 0x0e) {
                        // pendingBytes[2] is SO-escape
                        chars[charIndex++] = pendingChars[0];

                        if (pendingBytes[1] == 0x1b) {
                            byte[] newBytes = new byte[3];
                            newBytes[0] = pendingBytes[1];
                            newBytes[1] = pendingBytes[2];
                            char[] newChars = new char[3];
                            newChars[0] = pendingChars[1];
                            pendingBytes = newBytes;
                            pendingChars = newChars;
                            pendingByteCount = 2;
                            pendingCharCount = 1;
                        } else {
                            for (int j = 1; j < pendingCharCount; j++) {
                                chars[charIndex++] = pendingChars[j];
                            }
                            pendingBytes = new byte[3];
                            pendingChars = new char[3];
                            pendingByteCount = 0;
                            pendingCharCount = 0;
                        }
                    } else if (pendingBytes[1] == 0x0e) {
                        // pendingBytes[1] is SO-escape
                        chars[charIndex++] = pendingChars[0];

                        // SO at slot 1 means slot 2 is the first byte after the shift; tab,
                        // newline or space there is emitted at once.
                        if (pendingBytes[2] == 0x09 || pendingBytes[2] == 0x0a || pendingBytes[2] == 0x20) {
                            // watch for tab, NL, or space

                            chars[charIndex++] = decodeSingleByte(pendingBytes[2]);
                            pendingBytes = new byte[3];
                            pendingChars = new char[3];
                            pendingByteCount = 0;
                            pendingCharCount = 0;
                        } else if (indexByte == 0x1b) {
                            // Two ESC bytes in a row are kept as ESC plus '?', the same pattern
                            // the two-byte stage builds, and the incoming ESC is consumed.
                            if (pendingBytes[2] == 0x1b) {
                                // double escape: keep ESC and a question mark
                                // pending
                                pendingCharCount = 0;
                                pendingChars = new char[3];
                                pendingChars[pendingCharCount++] = (char) 0x001b;
                                pendingChars[pendingCharCount++] = (char) 0x003f;

                                pendingBytes = new byte[3];
                                pendingByteCount = 0;
                                pendingBytes[pendingByteCount++] = 0x1b;
                                pendingBytes[pendingByteCount++] = 0x1b;
                                continue;
                            } else {
                                // found an escape
                                chars[charIndex++] = decodeSingleByte(pendingBytes[2]);
                                // After slot 2 is emitted as a single byte, the window is cleared
                                // so that the zero stage stores the incoming ESC again.
                                pendingBytes = new byte[3];
                                pendingChars = new char[3];
                                pendingByteCount = 0;
                                pendingCharCount = 0;
                            }
                        } else if (pendingBytes[2] == 0x1b) {
                            // A lone ESC at slot 2 becomes the only pending byte, and the incoming
                            // byte then meets it in the one-byte stage.
                            pendingBytes = new byte[3];
                            pendingChars = new char[3];
                            pendingByteCount = 0;
                            pendingCharCount = 0;
                            // keep the escape pending with a question mark placeholder
                            pendingBytes[pendingByteCount++] = 0x1b; 
                            pendingChars[pendingCharCount++] = '?';
                        } else {
                            // combine pendingBytes[2] and indexByte as a double
                            // byte character
                            chars[charIndex++] = decodeDoubleByte(pendingBytes[2], indexByte);
                            // Slot 2 and the incoming byte were just emitted as one pair, so the
                            // window is emptied and the byte needs no further stage.
                            pendingBytes = new byte[3];
                            pendingChars = new char[3];
                            
                            pendingByteCount = 0;
                            pendingCharCount = 0;
                            continue;
                        }
                    } else {
                        // neither pending byte is SO
                        chars[charIndex++] = pendingChars[0];

                        // An incoming ESC closes the window: slot 2 is emitted as itself if it is
                        // tab, newline or space, or else as '?'. The ESC then falls through to the
                        // zero stage.
                        if (indexByte == 0x1b) {
                            if (pendingBytes[2] == 0x09 || pendingBytes[2] == 0x0a || pendingBytes[2] == 0x20) {
                                // watch for tab, NL, or space
                                chars[charIndex++] = decodeSingleByte(pendingBytes[2]);
                            } else {
                                chars[charIndex++] = (char) 0x003f;
                            }
                            pendingChars = new char[3];
                            pendingBytes = new byte[3];
                            pendingByteCount = 0;
                            pendingCharCount = 0;
                        } else {
                            // An ESC at slot 1 slides down together with slot 2, so the two-byte
                            // stage can extend it with the incoming byte.
                            if (pendingBytes[1] == 0x1b) {
                                byte[] shiftedBytes = new byte[3];
                                System.arraycopy(pendingBytes, 1, shiftedBytes, 0, pendingByteCount - 1);
                                char[] shiftedChars = new char[3];
                                System.arraycopy(pendingChars, 1, shiftedChars, 0, pendingCharCount - 1);
                                pendingBytes = shiftedBytes;
                                pendingChars = shiftedChars;

                                --pendingByteCount;
                                --pendingCharCount;
                            } else if (pendingBytes[2] == 0x09 || pendingBytes[2] == 0x0a || pendingBytes[2] == 0x20) {
                                // watch for tab, NL, or space
                                chars[charIndex++] = decodeSingleByte(pendingBytes[2]);
                                pendingChars = new char[3];
                                pendingBytes = new byte[3];
                                pendingByteCount = 0;
                                pendingCharCount = 0;
                            } else {
                                // Otherwise slot 2 becomes the lone pending byte, carried with
                                // pendingChars[1], and the incoming byte meets it in the one-byte
                                // stage.
                                pendingBytes = new byte[] { pendingBytes[2], (byte) 0, (byte) 0 };
                                pendingChars = new char[] { pendingChars[1], (char) 0, (char) 0 };
                                pendingByteCount = 1;
                                pendingCharCount = 1;
                            }
                        }
                    }
                }
            }

            // Two bytes pending. In single-byte mode the third byte is simply added, with a char
            // unless it is SO or SI. An SO or SI also falls through to the shift checks below,
            // which change the mode.
            if (pendingByteCount == 2) {
                if (singleByteMode) {
                    if (indexByte == 0x0e || indexByte == 0x0f) {
                        pendingBytes[pendingByteCount++] = indexByte;
                    } else {
                        pendingBytes[pendingByteCount++] = indexByte;
                        pendingChars[pendingCharCount++] = decodeSingleByte(indexByte);
                        continue;
                    }
                } else {
                    // In double-byte mode, an ESC as the newer pending byte is looked up together
                    // with the incoming byte, replacing its '?' placeholder, unless the incoming
                    // byte is another ESC.
                    if (pendingBytes[pendingByteCount - 1] == 0x1b) {
                        if (indexByte == 0x1b) {
                            // handling the case of a double-escape:
                            // keep ESC and put a question mark after it
                            pendingChars[pendingCharCount - 1] = (char) 0x001b;
                            pendingChars[pendingCharCount++] = (char) 0x003f;
                        } else {
                            pendingChars[pendingCharCount - 1] = decodeDoubleByte(
                                    pendingBytes[pendingByteCount - 1], indexByte);
                        }
                        pendingBytes[pendingByteCount++] = indexByte;
                    } else {
                        // Otherwise the incoming byte is stored as follows: with '?' if it is ESC
                        // or any other non-whitespace byte, with its own char if it is tab,
                        // newline or space, and with no char if it is SO or SI.
                        if (indexByte == 0x1b) {
                            pendingChars[pendingCharCount++] = (char) 0x003f;
                            pendingBytes[pendingByteCount++] = indexByte;
                        } else if (indexByte == 0x09 || indexByte == 0x0a || indexByte == 0x20) {
                            pendingChars[pendingCharCount++] = decodeSingleByte(indexByte);
                            pendingBytes[pendingByteCount++] = indexByte;
                        } else if (indexByte == 0x0e || indexByte == 0x0f) {
                            pendingBytes[pendingByteCount++] = indexByte;
                        } else {
                            // something other than an escape, whitespace,
                            // SO or SI
                            pendingChars[pendingCharCount++] = (char) 0x003f;
                            pendingBytes[pendingByteCount++] = indexByte;
                        }
                    }
                }
            }

            // One byte pending. In double-byte mode a non-ESC byte is a lead byte: it and the
            // incoming trail byte are emitted as one char and the window is cleared. For example,
            // 0x30 then 0x21 reads table entry 0x3021.
            if (pendingByteCount == 1) {
                if (!singleByteMode) {
                    if (pendingBytes[0] == 0x1b) {
                        if (indexByte == 0x1b){
                            pendingChars[pendingCharCount - 1] = (char) 0x001b;
                            pendingChars[pendingCharCount++] = (char) 0x003f;
                            pendingBytes[pendingByteCount++] = indexByte;
                        } else {
                            pendingChars[pendingCharCount - 1] = decodeDoubleByte(
                                    pendingBytes[pendingByteCount - 1], indexByte);
                            pendingBytes[pendingByteCount++] = indexByte;
                        }
                    } else {
                        // combine pendingBytes[0], indexByte as a double
                        // byte
                        // character
                        // this was the case without any escapes in the byte
                        // stream.
                        chars[charIndex++] = decodeDoubleByte(pendingBytes[0], indexByte);
                        pendingChars = new char[3];
                        pendingBytes = new byte[3];
                        pendingByteCount = 0;
                        pendingCharCount = 0;
                    }

                    // done with double-byte decoding.
                    continue;

                } else {
                    // In single-byte mode only a pending ESC collects following bytes, and each
                    // follower gets its own provisional char except SO and SI.
                    if (pendingBytes[0] == 0x1b) {
                        // we're inside an escape character
                        if (indexByte != 0x0e && indexByte != 0x0f) {
                            pendingChars[pendingCharCount++] = decodeSingleByte(indexByte);
                        }
                        pendingBytes[pendingByteCount++] = indexByte;
                    }
                }
            }

            // SO and SI that reach this point change the mode and are consumed; if a stage above
            // already stored them, the window keeps them too.
            if (indexByte == 0x0e) {
                singleByteMode = false;
                continue;
            }

            if (indexByte == 0x0f) {
                singleByteMode = true;
                continue;
            }

            // Nothing pending: ESC opens a new window with a provisional char, which is itself in
            // single-byte mode and '?' in double-byte mode. Ordinary bytes are emitted directly in
            // single-byte mode.
            if (pendingByteCount == 0) {
                // starting with 1B
                if (indexByte == 0x1b) {
                    pendingBytes[pendingByteCount++] = indexByte;
                    // put placeholder for data
                    if (singleByteMode) {
                        pendingChars[pendingCharCount++] = decodeSingleByte(indexByte);
                    } else {
                        pendingChars[pendingCharCount++] = (char) 0x003f;
                    }

                    // reading in single byte mode
                } else if (singleByteMode) {
                    chars[charIndex++] = decodeSingleByte(indexByte);
                } else if (indexByte == 0x09 || indexByte == 0x0a || indexByte == 0x20) {
                    // tab, newline and space are allowed in multibyte mode
                    chars[charIndex++] = decodeSingleByte(indexByte);
                } else {
                    // In double-byte mode any other byte is held as a lead byte until its trail
                    // arrives.
                    pendingBytes[pendingByteCount++] = indexByte;
                    // the trail byte is still unknown, so a question mark
                    // stands in for now
                    pendingChars[pendingCharCount++] = (char) 0x003f;
                }
            }
        }

        // in the flush, we must always clean up pending bytes,
        // regardless if newdata came in or not.
        if (flush) {
            // Example: a stream that ends in double-byte mode with one lead byte still pending
            // yields a final '?' here. reset() then returns to single-byte mode, so the next call
            // starts as if at the start of the stream.
            for (int j = 0; j < pendingCharCount; ++j) {
                chars[charIndex++] = pendingChars[j];
            }

            // reset the internal state
            this.reset();
        }

        // Counts only the chars written in this call, flushed ones included.
        count = charIndex - start;

        return count;
    }

    /**
     * Bytes below 0x80 map to the same code unit (0x41 gives 'A'); 0x80 and above give '?'.
     */
    private char decodeSingleByte(byte b) {
        char c;
        if ((b & 0xff) < 0x80) {
            c = (char) (b & 0xff);
        } else {
            c = (char) 0x003f;
        }
        return c;
    }

    /**
     * The lead byte forms the high eight bits and the trail byte the low eight bits of an index
     * from 0 to 0xFFFF. Masking with 0xff stops negative Java bytes from sign-extending.
     */
    private char decodeDoubleByte(byte b1, byte b2) {
        return (char) decodeTable.bytesToUnicode[(b1 & 0xff) << 8 | b2 & 0xff];
    }

    /**
     * Clears the window, returns to single-byte mode and then lets StreamDecoder reset its own
     * state.
     */
    @Override
    public void reset() {
        pendingBytes = new byte[3];
        pendingByteCount = 0;
        pendingCharCount = 0;
        singleByteMode = true;

        pendingChars = new char[3];
        super.reset();
    }
}
