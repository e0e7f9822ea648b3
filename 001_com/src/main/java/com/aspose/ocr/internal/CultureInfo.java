package com.aspose.ocr.internal;

import java.util.Locale;

/**
 * A culture (language and region) used for parsing and formatting; wraps a Java locale.
 */
public class CultureInfo implements FormatProvider
{
	private static final CultureInfo INVARIANT = new CultureInfo(Locale.ROOT);

	private final Locale locale;

	public CultureInfo(Locale locale)
	{
		this.locale = locale;
	}

	public static CultureInfo getInvariantCulture()
	{
		return INVARIANT;
	}

	public static CultureInfo getCurrentCulture()
	{
		return new CultureInfo(Locale.getDefault());
	}

	@Override
	public Locale getLocale()
	{
		return locale;
	}
}
