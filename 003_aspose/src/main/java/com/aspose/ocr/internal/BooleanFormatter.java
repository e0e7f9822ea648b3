package com.aspose.ocr.internal;

/**
 * Writes booleans as "True" and "False", whatever the culture.
 */
public final class BooleanFormatter
{
	private BooleanFormatter()
	{
	}

	public static String format(boolean value, FormatProvider provider)
	{
		return value ? "True" : "False";
	}
}
