package com.aspose.ocr.internal;

/**
 * Formats and parses 32-bit integers.
 */
public final class IntFormatter
{
	/** NumberStyles flags used by tryParse. */
	private static final int ALLOW_LEADING_WHITE = 1;
	private static final int ALLOW_TRAILING_WHITE = 2;
	private static final int ALLOW_LEADING_SIGN = 4;

	private IntFormatter()
	{
	}

	public static String format(int value)
	{
		return Integer.toString(value);
	}

	public static String asString(int value)
	{
		return Integer.toString(value);
	}

	public static String toText(int value)
	{
		return Integer.toString(value);
	}

	public static String format(int value, FormatProvider provider)
	{
		// The provider is not consulted, so the output is always plain ASCII decimal; for example
		// -42 gives "-42".
		return Integer.toString(value);
	}

	public static String formatWithProvider(int value, FormatProvider provider)
	{
		return format(value, provider);
	}

	/** Formats with a standard format such as "D4" or "X8"; a null or empty format is plain. */
	public static String format(int value, String format, FormatProvider provider)
	{
		if (format == null || format.length() == 0)
		{
			return format(value, provider);
		}
		return com.aspose.ms.system.NumberFormatter.format(Integer.valueOf(value), format);
	}

	public static int compare(int a, int b)
	{
		return Integer.compare(a, b);
	}

	/**
	 * Parses str under the NumberStyles flags in options (1 leading white, 2 trailing white, 4
	 * leading sign; 7 allows all three). On failure value[0] is 0 and false is returned.
	 */
	public static boolean tryParse(String str, int options, FormatProvider provider, int[] value)
	{
		long[] parsed = new long[1];
		value[0] = 0;
		// Parsing into a long first means a value past the int range, such as 2147483648, is
		// rejected instead of wrapping.
		if (!tryParse(str, options, provider, parsed) || parsed[0] < Integer.MIN_VALUE || parsed[0] > Integer.MAX_VALUE)
		{
			return false;
		}
		value[0] = (int) parsed[0];
		return true;
	}

	/** The 64-bit form of tryParse. */
	public static boolean tryParse(String str, int options, FormatProvider provider, long[] value)
	{
		value[0] = 0;
		if (str == null)
		{
			return false;
		}
		String s = str;
		if ((options & ALLOW_LEADING_WHITE) != 0)
		{
			// Surrounding spaces are removed only when their flag is set; otherwise they fail the
			// digit check below.
			s = s.replaceAll("^\\s+", "");
		}
		if ((options & ALLOW_TRAILING_WHITE) != 0)
		{
			s = s.replaceAll("\\s+$", "");
		}
		if (s.length() == 0)
		{
			return false;
		}
		char first = s.charAt(0);
		if ((first == '-' || first == '+') && (options & ALLOW_LEADING_SIGN) == 0)
		{
			return false;
		}
		// Only ASCII digits may follow the optional sign, while Long.parseLong alone would also
		// accept other Unicode digits.
		for (int i = (first == '-' || first == '+') ? 1 : 0; i < s.length(); i++)
		{
			if (s.charAt(i) < '0' || s.charAt(i) > '9')
			{
				return false;
			}
		}
		try
		{
			// This still throws for a lone sign or a value beyond the long range, and both of
			// those return false.
			value[0] = Long.parseLong(s);
			return true;
		}
		catch (NumberFormatException ex)
		{
			return false;
		}
	}
}
