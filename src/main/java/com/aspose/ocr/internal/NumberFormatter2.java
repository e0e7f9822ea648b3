package com.aspose.ocr.internal;

import java.math.BigDecimal;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Formats numbers with a standard format ("G", "F2", "X2", ...) in the notation of a culture. A
 * null or empty format, like "G", gives the shortest text that reads back to the same value.
 */
public final class NumberFormatter2
{
	private NumberFormatter2()
	{
	}

	public static String format(String format, float value, FormatProvider provider)
	{
		// NaN and the infinities are handled first, because BigDecimal cannot parse their text.
		if (Float.isNaN(value))
		{
			return "NaN";
		}
		if (Float.isInfinite(value))
		{
			return value > 0 ? "Infinity" : "-Infinity";
		}
		if (format == null || format.length() == 0 || format.equals("G") || format.equals("g") || format.equals("R")
				|| format.equals("r"))
		{
			// Float.toString already gives the shortest text that reads back to the same float,
			// and general only changes its layout.
			return localize(general(Float.toString(value), format != null && format.equals("g")), provider);
		}
		return localize(com.aspose.ms.system.NumberFormatter.format(Float.valueOf(value), format), provider);
	}

	public static String format(String format, byte value, FormatProvider provider)
	{
		// a byte is unsigned: (byte) 0xFF is 255, "X2" gives "FF"
		Integer unsigned = Integer.valueOf(value & 0xFF);
		// The general formats print the unsigned value with no culture changes.
		if (format == null || format.length() == 0 || format.equals("G") || format.equals("g"))
		{
			return unsigned.toString();
		}
		return localize(com.aspose.ms.system.NumberFormatter.format(unsigned, format), provider);
	}

	/** Plain digits for exponents from -5 to 14, else d.dddE+xx. */
	private static String general(String javaText, boolean lowerExponent)
	{
		BigDecimal decimal = new BigDecimal(javaText).stripTrailingZeros();
		if (decimal.signum() == 0)
		{
			// Zero keeps the sign from the text, e.g. -0.0f gives "-0".
			return javaText.startsWith("-") ? "-0" : "0";
		}
		// This is the decimal exponent of the leading digit. For 1234.5 the precision is 5 and the
		// scale 1, so the exponent is 3. For 0.001 they are 1 and 3, giving -3.
		int exponent = decimal.precision() - decimal.scale() - 1;
		if (exponent >= -5 && exponent < 15)
		{
			return decimal.toPlainString();
		}
		// e.g. 1.5E20 gives mantissa 1.5 and the text 1.5E+20. The exponent is padded to at least
		// two digits.
		BigDecimal mantissa = decimal.movePointLeft(exponent);
		return mantissa.toPlainString() + (lowerExponent ? "e" : "E") + (exponent < 0 ? "-" : "+")
				+ (Math.abs(exponent) < 10 ? "0" : "") + Math.abs(exponent);
	}

	/** Swaps the invariant '.' decimal and ',' group separators for the culture's own. */
	private static String localize(String invariant, FormatProvider provider)
	{
		Locale locale = provider == null || provider.getLocale() == null ? Locale.ROOT : provider.getLocale();
		DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(locale);
		// Nothing is rewritten when the culture already uses '.' and ','.
		if (symbols.getDecimalSeparator() == '.' && symbols.getGroupingSeparator() == ',')
		{
			return invariant;
		}
		StringBuilder result = new StringBuilder(invariant.length());
		for (int i = 0; i < invariant.length(); i++)
		{
			char c = invariant.charAt(i);
			result.append(c == '.' ? symbols.getDecimalSeparator() : c == ',' ? symbols.getGroupingSeparator() : c);
		}
		return result.toString();
	}
}
