package com.aspose.ocr.internal;

/**
 * Formats integers with the runtime's standard format strings ("X8" upper hex, "x4" lower hex,
 * "D2" zero-padded decimal; no format gives the plain decimal).
 */
public final class NumberFormatter
{
	private NumberFormatter()
	{
	}

	public static String format(long value, String format)
	{
		// The null provider is passed on to formatWith.
		return format(value, format, null);
	}

	public static String format(long value, String format, FormatProvider provider)
	{
		// An empty or null format uses the plain placeholder. Otherwise the format goes inside it,
		// e.g. "X8" becomes "{0:X8}".
		return StringFormatter.formatWith(provider, format == null || format.length() == 0 ? "{0}" : "{0:" + format + "}",
				new Object[]{ Long.valueOf(value) });
	}

	public static String format(int value, String format, FormatProvider provider)
	{
		return StringFormatter.formatWith(provider, format == null || format.length() == 0 ? "{0}" : "{0:" + format + "}",
				new Object[]{ Integer.valueOf(value) });
	}

	public static String format(int value, String format)
	{
		return format(value, format, null);
	}

	/** A byte is formatted as its unsigned value, so (byte) 0xFF with "X2" gives "FF". */
	public static String formatByte(String format, byte value, FormatProvider provider)
	{
		return format(value & 0xFF, format, provider);
	}
}
