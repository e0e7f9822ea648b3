package com.aspose.ocr.internal;

import java.util.Locale;

/**
 * Turns any format provider into the culture that formats with it.
 */
public final class CultureUtils
{
	private CultureUtils()
	{
	}

	public static CultureProvider getCurrentInfo()
	{
		return CultureProvider.getCurrentCulture();
	}

	/** A null provider gives the current culture. */
	public static CultureProvider getInstance(FormatProvider provider)
	{
		if (provider == null)
		{
			return getCurrentInfo();
		}
		// A CultureProvider is returned as is, not copied.
		if (provider instanceof CultureProvider)
		{
			return (CultureProvider) provider;
		}
		// Other providers are wrapped by their locale. A null locale falls back to the invariant
		// Locale.ROOT.
		Locale locale = provider.getLocale();
		return new CultureProvider(locale == null ? Locale.ROOT : locale);
	}
}
