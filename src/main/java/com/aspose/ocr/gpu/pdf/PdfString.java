package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

/**
 * A string object: a literal string with its escapes already decoded, or the digits of a hex
 * string.
 */
@ExcludeFromJacocoGeneratedReport
class PdfString {
    private final String value;
    private final boolean literal;

    PdfString(StringBuilder value, boolean literal) {
        this.value = value.toString();
        this.literal = literal;
    }

    /** A hex string, given by its hex digits. */
    PdfString(String hexDigits) {
        this.value = hexDigits;
        this.literal = false;
    }

    /** The bytes of the string, one per char for literals, decoded from the digits for hex. */
    byte[] getBytes() {
        if (literal) {
            byte[] bytes = new byte[value.length()];
            for (int i = 0; i < bytes.length; i++)
                bytes[i] = (byte) value.charAt(i);
            return bytes;
        }
        // Whitespace between hex digits is ignored.
        String digits = value.replaceAll("\\s", "");
        // An odd digit count is padded with 0, so "ABC" gives the bytes AB and C0.
        if (digits.length() % 2 != 0)
            digits += "0";
        byte[] bytes = new byte[digits.length() / 2];
        for (int i = 0; i < bytes.length; i++)
            bytes[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        return bytes;
    }

    @Override
    public String toString() {
        return literal ? value : new String(getBytes(), java.nio.charset.StandardCharsets.ISO_8859_1);
    }
}
