/*
 * Shifts an int right as unsigned, so unsignedShiftRight(-1, 28) gives 15.
 */
package com.aspose.ocr.internal;

class UnsignedBits
{
	public static int unsignedShiftRight(int num, int pos)
	{
		long l = num & 0xFFFFFFFFL;
		return (int)(l >> pos);
	}
}
