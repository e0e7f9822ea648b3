package com.aspose.ocr.internal;

import java.text.Normalizer;
import java.util.Locale;

/**
 * String helpers of the runtime: composite formatting ("{0}", "{{"), concatenation and
 * comparison.
 */
public final class StringFormat
{
	public static final String EMPTY = "";

	/** Empty message: the exception built with it takes the text of its inner exception. */
	public static final String DEFAULT = null;

	private StringFormat()
	{
	}

	public static boolean isNullOrEmpty(String value)
	{
		return value == null || value.length() == 0;
	}

	public static boolean areEqual(String a, String b)
	{
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * Compares with a comparison mode: odd modes (1 current culture ignore case, 3 invariant
	 * ignore case, 5 ordinal ignore case) ignore case, even modes do not.
	 */
	public static boolean areEqual(String a, String b, short comparison)
	{
		if (a == null || b == null)
			return a == b;
		return (comparison & 1) != 0 ? a.equalsIgnoreCase(b) : a.equals(b);
	}

	/** Ordinal equality; a null never equals a string. */
	public static boolean isSame(String a, String b)
	{
		return areEqual(a, b);
	}

	public static int compare(String a, String b, boolean ignoreCase, CultureInfo culture)
	{
		if (a == null)
			return b == null ? 0 : -1;
		if (b == null)
			return 1;
		if (ignoreCase)
		{
			Locale locale = culture == null ? Locale.ROOT : culture.getLocale();
			return a.toLowerCase(locale).compareTo(b.toLowerCase(locale));
		}
		return a.compareTo(b);
	}

	public static boolean contains(String text, String value)
	{
		return text.contains(value);
	}

	public static String concat(String a, String b)
	{
		return (a == null ? EMPTY : a) + (b == null ? EMPTY : b);
	}

	public static String concat(String a, Object b)
	{
		return concat(a, b == null ? null : b.toString());
	}

	public static String concat(String[] values)
	{
		return concatStrings(values);
	}

	public static String concatStrings(String[] values)
	{
		StringBuilder sb = new StringBuilder();
		for (String v : values)
			if (v != null)
				sb.append(v);
		return sb.toString();
	}

	public static String concatObjects(Object[] values)
	{
		StringBuilder sb = new StringBuilder();
		for (Object v : values)
			if (v != null)
				sb.append(v);
		return sb.toString();
	}

	public static String repeat(char ch, int count)
	{
		StringBuilder sb = new StringBuilder(count);
		for (int i = 0; i < count; i++)
			sb.append(ch);
		return sb.toString();
	}

	/** Trims white space at both ends, as the runtime's Trim does (Unicode white space). */
	public static String trim(String value)
	{
		return value.strip();
	}

	/** Unicode normalization form C. */
	public static String normalize(String value)
	{
		return Normalizer.normalize(value, Normalizer.Form.NFC);
	}

	public static String format(String format, Object[] args)
	{
		return format(null, format, args);
	}

	/**
	 * Composite formatting: "{n}" is replaced by argument n (an optional ",width" or ":format"
	 * part is accepted; width pads), "{{" and "}}" stand for single braces.
	 */
	public static String format(FormatProvider provider, String format, Object[] args)
	{
		if (format == null)
			throw new ArgumentNullException("format");
		StringBuilder sb = new StringBuilder(format.length() + 16);
		int i = 0, n = format.length();
		while (i < n)
		{
			char c = format.charAt(i);
			if (c == '{')
			{
				if (i + 1 < n && format.charAt(i + 1) == '{')
				{
					sb.append('{');
					i += 2;
					continue;
				}
				int end = format.indexOf('}', i);
				if (end < 0)
					throw new FormatException("Input string was not in a correct format.");
				String spec = format.substring(i + 1, end);
				String fmt = null;
				int colon = spec.indexOf(':');
				if (colon >= 0)
				{
					fmt = spec.substring(colon + 1);
					spec = spec.substring(0, colon);
				}
				int width = 0;
				int comma = spec.indexOf(',');
				if (comma >= 0)
				{
					width = Integer.parseInt(spec.substring(comma + 1).trim());
					spec = spec.substring(0, comma);
				}
				int index;
				try
				{
					index = Integer.parseInt(spec.trim());
				}
				catch (NumberFormatException e)
				{
					throw new FormatException("Input string was not in a correct format.");
				}
				if (args == null || index < 0 || index >= args.length)
					throw new FormatException("Index (zero based) must be greater than or equal to zero and less than the size of the argument list.");
				Object arg = args[index];
				String text = arg == null ? EMPTY : formatValue(provider, arg, fmt);
				if (width > 0)
					for (int p = text.length(); p < width; p++)
						sb.append(' ');
				sb.append(text);
				if (width < 0)
					for (int p = text.length(); p < -width; p++)
						sb.append(' ');
				i = end + 1;
			}
			else if (c == '}')
			{
				sb.append('}');
				i += (i + 1 < n && format.charAt(i + 1) == '}') ? 2 : 1;
			}
			else
			{
				sb.append(c);
				i++;
			}
		}
		return sb.toString();
	}

	private static String formatValue(FormatProvider provider, Object arg, String fmt)
	{
		if (fmt != null && fmt.length() > 0 && (arg instanceof Integer || arg instanceof Long || arg instanceof Short || arg instanceof Byte))
		{
			long v = ((Number) arg).longValue();
			char kind = Character.toUpperCase(fmt.charAt(0));
			int digits = fmt.length() > 1 ? Integer.parseInt(fmt.substring(1)) : 0;
			if (kind == 'X')
			{
				String hex = arg instanceof Integer ? Integer.toHexString((int) v) : Long.toHexString(v);
				if (fmt.charAt(0) == 'X')
					hex = hex.toUpperCase(Locale.ROOT);
				StringBuilder sb = new StringBuilder();
				for (int p = hex.length(); p < digits; p++)
					sb.append('0');
				return sb.append(hex).toString();
			}
			if (kind == 'D')
			{
				String s = Long.toString(Math.abs(v));
				StringBuilder sb = new StringBuilder(v < 0 ? "-" : "");
				for (int p = s.length(); p < digits; p++)
					sb.append('0');
				return sb.append(s).toString();
			}
		}
		return arg.toString();
	}
}
