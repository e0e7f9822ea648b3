/*
 * Wraps a locale's Collator so that strings order by that language's collation rules rather than
 * by char code.
 */
package com.aspose.ocr.internal;

import java.text.Collator;
import java.util.Locale;

/**
 * The string ordering of a culture.
 */
public final class CultureData
{
	private final Collator collator;

	public CultureData(Locale locale)
	{
		this.collator = Collator.getInstance(locale);
	}

	public int compare(String a, String b)
	{
		// Negative, zero or positive as a sorts before, with or after b.
		return collator.compare(a, b);
	}
}
