package com.aspose.ms.codec;

import java.util.Base64;

/**
 * Decodes the base-64 text form of a byte array; line breaks in the text are skipped.
 */
public final class StringDecoder
{
    private StringDecoder()
    {
    }

    public static byte[] decode(String str)
    {
        // The MIME decoder ignores every character outside the base-64 alphabet, not only line
        // breaks.
        return Base64.getMimeDecoder().decode(str);
    }
}
