package com.aspose.ocr.internal.licensing;

import java.util.Arrays;

final class Base64Decoder {
    /**
     * The standard Base64 alphabet, where each index is the 6-bit value of its character.
     */
    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    private static final int[] DECODE_TABLE = new int[256];

    static {
        Arrays.fill(DECODE_TABLE, -1);
        for (int i = 0, iS = ALPHABET.length; i < iS; i++)
            DECODE_TABLE[ALPHABET[i]] = i;
        // Padding decodes to 0, so it counts as a legal character but adds no bits.
        DECODE_TABLE['='] = 0;
    }

    final static byte[] decode(String s) {
        int sLen = s != null ? s.length() : 0;
        if (sLen == 0)
            return new byte[0];
        // Characters outside the table, such as line breaks, are skipped; a char above 255 would
        // throw an ArrayIndexOutOfBoundsException.
        int sepCnt = 0; // Number of separator characters. (Actually illegal characters, but that's a bonus...)
        for (int i = 0; i < sLen; i++)
            if (DECODE_TABLE[s.charAt(i)] < 0)
                sepCnt++;
        if ((sLen - sepCnt) % 4 != 0) // Check so that legal chars (including '=') are evenly divideable by 4 as specified in RFC 2045.
            return null;
        int pad = 0;
        // Counts trailing '=' while skipping trailing illegal characters.
        for (int i = sLen; i > 1 && DECODE_TABLE[s.charAt(--i)] <= 0; )
            if (s.charAt(i) == '=')
                pad++;
        // Every 4 characters give 3 bytes; for example "QUI=" gives 4*6/8 - 1 = 2 bytes.
        int len = ((sLen - sepCnt) * 6 >> 3) - pad;
        byte[] dArr = new byte[len]; // Preallocate byte[] of exact length
        for (int d = 0, cc = 0; d < len; ) {
            // Assemble three bytes into an int from four "valid" characters.
            int bits = 0;
            for (int j = 0; j < 4; j++) {
                int c = DECODE_TABLE[s.charAt(cc++)];
                if (c >= 0)
                    bits |= c << (18 - j * 6);
                else
                    j--;
            }// Add the bytes
            dArr[d++] = (byte) (bits >> 16);
            // The last group writes only the bytes that are left, so padding bytes are never
            // emitted.
            if (d < len) {
                dArr[d++] = (byte) (bits >> 8);
                if (d < len)
                    dArr[d++] = (byte) bits;
            }
        }
        return dArr;
    }

}
