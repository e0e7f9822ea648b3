package com.aspose.ocr.internal;

/**
 * Utility methods to convert a byte value into a string.
 */
public final class ByteFormatter {
	/**
	 * Method Format return a formatted string.
	 * 
	 * @param value
	 *            byte value;
	 * @param format
	 *            format specifier;
	 * @param provider
	 *            format provider.
	 * @return a String : formatted string.
	 */
	public static String format(byte value, String format, FormatProvider provider) {
		// Argument order is format first, then value, reversed from this method's own parameters.
		return NumberFormatter2.format(format, value, provider);
	}
}
