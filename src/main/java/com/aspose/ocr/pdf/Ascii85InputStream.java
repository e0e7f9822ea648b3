/*
 * Decodes base-85 text into bytes, up to four per call to decodeNextChunk. Digits are read from
 * the source, skipping whitespace, until five digits form a 32-bit group, a 'z' stands for four
 * zero bytes, or the source ends or a '~' appears.
 */
package com.aspose.ocr.pdf;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an Ascii85 (base-85) encoded byte stream.
 */
class Ascii85InputStream extends DecodeInputStream {

    /**
     * Set when the source runs out or a '~' is seen, after which every call returns -1 without
     * reading.
     */
    private boolean eof = false;

    Ascii85InputStream(InputStream inputStream) {
        setSource(inputStream);
        allocateBuffer(4);
    }

    @Override
    protected int decodeNextChunk() throws IOException {
        if (eof) {
            return -1;
        }
        long b;
        long tuple = 0;
        int count = 0;
        while (true) {
            b = source.read();
            if (b < 0) {
                eof = true;
                break;
            }
            // Skip over whitespace.
            if (b == 0 || b == 9 || b == 10 || b == 12 || b == 13 || b == 32) {
                continue;
            }
            // Ascii85 EOF marker '~>'.
            if (b == '~') {
                eof = true;
                break;
            }
            // 'z' shortcut: four-zero-byte group.
            if (b == 'z') {
                buffer[0] = 0;
                buffer[1] = 0;
                buffer[2] = 0;
                buffer[3] = 0;
                return 4;
            }
            // Each digit is its character minus '!', so '!' adds 0 and 'u' adds 84; "!!!!!"
            // therefore decodes to four zero bytes.
            tuple = tuple * 85 + (b - '!');
            ++count;
            if (count == 5) {
                buffer[0] = (byte) ((tuple >> 24) & 0xff);
                buffer[1] = (byte) ((tuple >> 16) & 0xff);
                buffer[2] = (byte) ((tuple >> 8) & 0xff);
                buffer[3] = (byte) (tuple & 0xff);
                tuple = 0;
                count = 0;
                return 4;
            }
        }
        // Pad partial group.
        if (count == 2) {
            tuple = tuple * 85 * 85 * 85 + 0xffffff;
        } else if (count == 3) {
            tuple = tuple * 85 * 85 + 0xffff;
        } else if (count == 4) {
            tuple = tuple * 85 + 0xff;
        }
        if (count >= 2) {
            buffer[0] = (byte) ((tuple >> 24) & 0xff);
        }
        if (count >= 3) {
            buffer[1] = (byte) ((tuple >> 16) & 0xff);
        }
        if (count >= 4) {
            buffer[2] = (byte) ((tuple >> 8) & 0xff);
        }
        return count - 1;
    }
}
