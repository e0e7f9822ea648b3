package com.aspose.ocr.internal;

import java.util.Locale;

/**
 * A culture for parsing, formatting, casing and comparing text; wraps a Java locale. Numbers in
 * templates and the textual forms of values use the invariant culture, so they read the same on
 * every machine.
 */
public class CultureProvider implements FormatProvider
{
	/**
	 * Shared by every invariant getter below. It is built once at class load.
	 */
	private static final CultureProvider INVARIANT = new CultureProvider(Locale.ROOT);

	private final Locale locale;

	public CultureProvider(Locale locale)
	{
		this.locale = locale;
	}

	public static CultureProvider getInvariantCulture()
	{
		return INVARIANT;
	}

	/**
	 * A new instance per call, built from the JVM default locale at that moment.
	 */
	public static CultureProvider getCurrentCulture()
	{
		return new CultureProvider(Locale.getDefault());
	}

	public static CultureProvider getCurrent()
	{
		return getCurrentCulture();
	}

	/** The culture used to read and write data such as template values: the invariant one. */
	public static CultureProvider getCulture()
	{
		return INVARIANT;
	}

	/**
	 * Default, float and integer cultures are all the invariant one, so number text does not
	 * depend on the machine's locale.
	 */
	public static CultureProvider getDefault()
	{
		return INVARIANT;
	}

	public static CultureProvider getFloatCulture()
	{
		return INVARIANT;
	}

	public static CultureProvider getIntegerCulture()
	{
		return INVARIANT;
	}

	@Override
	public Locale getLocale()
	{
		return locale;
	}

	/**
	 * A new TextInfo per call; the same holds for getCultureData.
	 */
	public TextInfo getTextInfo()
	{
		return new TextInfo(locale);
	}

	public CultureData getCultureData()
	{
		return new CultureData(locale);
	}

	/** Casing rules of the culture. */
	public static final class TextInfo
	{
		private final Locale locale;

		TextInfo(Locale locale)
		{
			this.locale = locale;
		}

		/**
		 * Keeps c when the cased form is longer than one char. For example, German sharp s
		 * upper-cases to "SS", so toUpper returns it unchanged.
		 */
		public char toLower(char c)
		{
			String s = String.valueOf(c).toLowerCase(locale);
			return s.length() == 1 ? s.charAt(0) : c;
		}

		public char toUpper(char c)
		{
			String s = String.valueOf(c).toUpperCase(locale);
			return s.length() == 1 ? s.charAt(0) : c;
		}
	}
}
