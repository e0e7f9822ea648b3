/*
 * Formats a packed ARGB integer as text using the X8 format and the current culture.
 */
package com.aspose.ocr.internal;

public class ColorFormatter {
    public static String toHexString(int argb) {
        return NumberFormatter.format(argb, "X8", Culture.current());
    }
}
