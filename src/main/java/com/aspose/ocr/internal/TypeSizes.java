package com.aspose.ocr.internal;

/**
 * Byte sizes of the value types, indexed by type: 0 boolean, 1 char, 2 byte, 3 unsigned short,
 * 4 unsigned int, 5 unsigned long, 6 signed byte, 7 decimal, 8 short, 9 int, 10 long, 11 float,
 * 12 double.
 */
public final class TypeSizes
{
	/**
	 * Decimal at index 7 takes 16 bytes; char takes 2.
	 */
	private static final int[] SIZES = { 1, 2, 1, 2, 4, 8, 1, 16, 2, 4, 8, 4, 8 };

	private TypeSizes()
	{
	}

	/** A copy of the size table. */
	public static int[] getSizes()
	{
		// Callers get a clone, so their changes never reach SIZES.
		return SIZES.clone();
	}
}
