package com.aspose.ocr.internal;

/**
 * Supplies culture-specific formatting; CultureInfo is the one kind the library passes around.
 */
public interface FormatProvider
{
	/** The Java locale whose number and date rules this provider stands for. */
	java.util.Locale getLocale();
}
