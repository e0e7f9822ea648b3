package com.aspose.ocr.internal;

import java.text.Normalizer;
import java.util.Locale;

/**
 * String helpers of the runtime: concatenation and comparison (composite formatting is
 * StringFormatter.format).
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

	/**
	 * Nulls sort before any string. Ignoring case lower-cases both with the culture's locale, or
	 * Locale.ROOT for a null culture, then compares UTF-16 code units.
	 */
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
		// A null text or value throws NullPointerException.
		return text.contains(value);
	}

	public static String concat(String a, String b)
	{
		// A null side counts as empty, so concat(null, null) gives "".
		return (a == null ? EMPTY : a) + (b == null ? EMPTY : b);
	}

	public static String concat(String a, Object b)
	{
		// The object's toString supplies the text; a null object adds nothing.
		return concat(a, b == null ? null : b.toString());
	}

	public static String concat(String[] values)
	{
		return concatStrings(values);
	}

	public static String concatStrings(String[] values)
	{
		StringBuilder sb = new StringBuilder();
		// Null elements are skipped; a null array throws NullPointerException.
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
		// A negative count throws NegativeArraySizeException from the StringBuilder constructor.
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
}
