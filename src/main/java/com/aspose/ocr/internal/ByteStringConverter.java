/*
 * A thin forwarding layer that parses bytes from strings through ByteParser and formats them
 * through NumberFormatter, each with a format provider.
 */
package com.aspose.ocr.internal;

public final class ByteStringConverter {
    public static byte parseByte(String s, FormatProvider provider) {
        return ByteParser.parse(s, provider);
    }

    public static byte parseByteStartLength(String s, int start, FormatProvider provider) {
        return ByteParser.parse(s, start, provider);
    }

    public static String formatByteProvider(byte v, String format, FormatProvider provider) {
        return NumberFormatter.formatByte(format, v, provider);
    }
}
