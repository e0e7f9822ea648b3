package com.aspose.ocr.internal;

/**
 * Utility methods to parse and format float values.
 */
public final class FloatUtils {
	/**
	 * Checks whether a given number is infinite.
	 * @param a The number to check for infinity.
	 * @return true if a is a infinite; otherwise false.
	 * */
	public static boolean isInfinity(float a) {
		// NaN is unequal to both infinities, so NaN returns false here.
		return a == Float.POSITIVE_INFINITY || a == Float.NEGATIVE_INFINITY;
	}
	/**
	 * Checks whether a given number is NaN or Not-a-Number.
	 * @param a The number to check for not-a-number.
	 * @return true if a is a NaN; otherwise false.
	 * */	
	public static boolean isNaN(float a) {
		// Widening a float to double keeps NaN, so the double check gives the same answer.
		return Double.isNaN(a);
	}	
	/**
	 * Converts the specified string representation of number to float 32-bit floating point number.
	 * @param value A string that contains a number to convert.
	 * @param provider An object that supplies culture-specific information about the format of value.
	 * @return A 32-bit floating point number equivalent to the number contained in value.
	 * */
	public static float parse(String value, FormatProvider provider)
	{
		// Parsing rules and their exceptions belong to FloatParser; this overload passes no style
		// flags.
		return FloatParser.parse(value, provider);
	}

	/**
	 * Converts the specified string representation of number to float 32-bit
	 * floating point number.
	 * @param value
	 *            A string that contains a number to convert.
	 * @param options
	 *            A value that defines the style elements that must be present, may be present, or
	 *            not present in s for the conversion to succeed. This parameter can be a
	 *            combination of the NumberStyles flags.
	 * @param provider
	 *            An object that supplies culture-specific information about the format of value.
	 * @return A 32-bit floating point number equivalent to the number contained in value.
	 * */
	public static float parse(String value, int options, FormatProvider provider) {
		return FloatParser.parse(value, options, provider);
	}

	/**
	 * Method ToGeneralString return a string that represents the current float 32-bit floating number.
	 * @param a A float 32-bit floating number.
	 * @return a String : formatted string.
	 * */
	public static String toGeneralString(float a) {
		// Always uses the "G" specifier and the current culture, whatever culture the caller works
		// in.
		return NumberFormatter2.format("G", a, CultureUtils.getCurrentInfo());
	}
	/**
	 * Converts the numeric value of the current object to its equivalent string representation.
	 * @param a A float 32-bit floating number.
	 * @param provider An object that supplies culture-specific formatting information.
	 * @return String representation of the value of this instance as specified by format and provider.
	 * */
	public static String toString(float a, FormatProvider provider) {
		// Passes a null format, and goes through CultureUtils.getInstance rather than using the
		// provider directly.
		return NumberFormatter2.format(null, a, CultureUtils.getInstance(provider));
	}

	/**
	 * Method Format return a formatted string.
	 * 
	 * @param a
	 *            A float 32-bit floating number; format specifier; instance
	 *            specifying static culture format information.
	 * @return a String : formatted string.
	 * */
	public static String format(float a, String format, FormatProvider provider) {
		// The provider is wrapped through CultureUtils.getInstance, as in toString.
		return NumberFormatter2.format(format, a, CultureUtils.getInstance(provider));
	}

 
	/**
	 * Tries to convert the string representation of a number to a 32-bit floating point number.
	 * @param str String representation of floating-point number.
	 * @param options A value that defines the style elements that must be present, may be present, or not present in str for the conversion to succeed.
	 * @param provider An object that supplies culture-specific formatting information.
	 * @param value When this method is returned, contains the 32-bit floating point value equivalent to the numeric value or symbol contained in str, if the conversion succeeded, or zero if the conversion failed.
	 * @return true if str was converted successfully; otherwise, false.
	 * */ 
	public static boolean tryParse(String str, int options, FormatProvider provider, float[] value) {

		try {
			// value must hold at least one element; only its first slot is written.
			value[0] = parse(str, options, provider);
 
		} catch (Exception e) {
			// Any exception from parsing, not only a format error, becomes a false result with
			// zero stored.
			value[0] = 0;
			return false;
		}

		return true;
	}
}
