package com.aspose.ocr.internal;

import java.util.Locale;

/**
 * A culture (language and region) used for parsing and formatting; the culture type of the
 * runtime is CultureProvider, which this extends.
 */
public class CultureInfo extends CultureProvider
{
	private static final CultureInfo INVARIANT = new CultureInfo(Locale.ROOT);

	public CultureInfo(Locale locale)
	{
		super(locale);
	}

	/**
	 * Hides CultureProvider.getInvariantCulture; the two invariant instances are distinct objects.
	 */
	public static CultureInfo getInvariantCulture()
	{
		return INVARIANT;
	}

	/**
	 * Reads the JVM default locale on every call, so later changes to it are seen.
	 */
	public static CultureInfo getCurrentCulture()
	{
		return new CultureInfo(Locale.getDefault());
	}
}
