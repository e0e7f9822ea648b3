package com.aspose.ocr.internal;

/**
 * Numeric conversions of the runtime's Convert: to a string in base 2, 8, 10 or 16, and between
 * int and double (to int rounds halves to even).
 */
public final class ConvertUtil
{
	private ConvertUtil()
	{
	}

	/** The digits of value in the given base; negative values give their 32-bit two's complement. */
	public static String toBaseString(int value, int toBase)
	{
		switch (toBase)
		{
			case 2:
				return Integer.toBinaryString(value);
			case 8:
				return Integer.toOctalString(value);
			case 10:
				return Integer.toString(value);
			case 16:
				return Integer.toHexString(value);
			default:
				throw new ArgumentException("Invalid Base.", "toBase");
		}
	}

	public static double toDouble(int value)
	{
		return value;
	}

	/** Rounds to the nearest int, halves to even; values outside the int range throw. */
	public static int toInt(double value)
	{
		// Halves go to the even neighbour: 2.5 gives 2, 3.5 gives 4 and -2.5 gives -2.
		double rounded = Math.rint(value);
		// NaN fails every comparison, so without its own test it would reach the cast and become
		// 0.
		if (Double.isNaN(rounded) || rounded < Integer.MIN_VALUE || rounded > Integer.MAX_VALUE)
			throw new OverflowException("Value was either too large or too small for an Int32.");
		return (int) rounded;
	}
}
