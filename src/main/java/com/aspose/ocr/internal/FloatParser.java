/*
 * Rebuilds the text as a plain ASCII number that Float.parseFloat accepts. Each character is
 * checked against the allowed NumberStyles flags and the locale's separators. Anything that is not
 * allowed, or a result Float.parseFloat rejects, raises FormatException.
 */
package com.aspose.ocr.internal;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Parses 32-bit floating point numbers written in a culture's notation.
 */
public final class FloatParser
{
	/** NumberStyles flags. */
	private static final int ALLOW_LEADING_WHITE = 1;
	private static final int ALLOW_TRAILING_WHITE = 2;
	private static final int ALLOW_LEADING_SIGN = 4;
	private static final int ALLOW_DECIMAL_POINT = 32;
	private static final int ALLOW_THOUSANDS = 64;
	private static final int ALLOW_EXPONENT = 128;
	/** NumberStyles.Float | AllowThousands, the default for floats. */
	private static final int DEFAULT_STYLE = 167 | ALLOW_THOUSANDS;

	private FloatParser()
	{
	}

	public static float parse(String value, FormatProvider provider)
	{
		// Adding ALLOW_THOUSANDS to 167 (1+2+4+32+128) turns on all six flags, so this overload
		// accepts every branch of the loop.
		return parse(value, DEFAULT_STYLE, provider);
	}

	/**
	 * Parses value under the NumberStyles flags in options; throws FormatException when the text
	 * holds something the flags do not allow.
	 */
	public static float parse(String value, int options, FormatProvider provider)
	{
		if (value == null)
		{
			throw new IllegalArgumentException("value");
		}
		// A null provider, or one without a locale, falls back to the JVM's default locale.
		Locale locale = provider == null || provider.getLocale() == null ? Locale.getDefault() : provider.getLocale();
		DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(locale);
		String s = value;
		// Trimming comes before the loop, so in " -1" the sign ends up at index 0 and passes the
		// sign check.
		if ((options & ALLOW_LEADING_WHITE) != 0)
		{
			s = s.replaceAll("^\\s+", "");
		}
		if ((options & ALLOW_TRAILING_WHITE) != 0)
		{
			s = s.replaceAll("\\s+$", "");
		}
		StringBuilder plain = new StringBuilder();
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			// Only ASCII digits are accepted.
			if (c >= '0' && c <= '9')
			{
				plain.append(c);
			}
			else if ((c == '-' || c == '+') && i == 0 && (options & ALLOW_LEADING_SIGN) != 0)
			{
				plain.append(c);
			}
			else if (c == symbols.getDecimalSeparator() && (options & ALLOW_DECIMAL_POINT) != 0)
			{
				// The locale's decimal separator is rewritten as '.'; in a German locale "1.234,5"
				// becomes "1234.5".
				plain.append('.');
			}
			else if (c == symbols.getGroupingSeparator() && (options & ALLOW_THOUSANDS) != 0)
			{
				// group separators carry no value
			}
			else if ((c == 'e' || c == 'E') && (options & ALLOW_EXPONENT) != 0)
			{
				plain.append('e');
				// An exponent may carry its own sign, as in "1.5e+3".
				if (i + 1 < s.length() && (s.charAt(i + 1) == '-' || s.charAt(i + 1) == '+'))
				{
					// The pre-increment consumes the sign, so the loop never meets it at a
					// non-zero index, where it would be rejected.
					plain.append(s.charAt(++i));
				}
			}
			else
			{
				throw new FormatException("Input string was not in a correct format.");
			}
		}
		try
		{
			// Text left empty, such as "" or "e5", makes parseFloat throw. With the default style
			// and English, "  -1.5e+3 " becomes "-1.5e+3", which is -1500.
			return Float.parseFloat(plain.toString());
		}
		catch (NumberFormatException ex)
		{
			throw new FormatException("Input string was not in a correct format.");
		}
	}
}
