/*
 * Tests parity by the lowest bit, so negative odd values count too.
 */
package com.aspose.ocr.internal;

/**
 * Integer tests.
 */
public final class IntUtil
{
	private IntUtil()
	{
	}

	public static boolean isOdd(int value)
	{
		return (value & 1) != 0;
	}
}
