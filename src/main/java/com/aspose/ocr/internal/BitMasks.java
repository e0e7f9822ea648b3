package com.aspose.ocr.internal;

/**
 * masks[n] keeps the low n bits of a value, for n from 0 to 32.
 */
public final class BitMasks
{
	public static final int[] masks = new int[33];

	static
	{
		// masks[0] stays 0. Index 32 is set apart because 1 << 32 on an int is 1, not 2^32.
		for (int n = 1; n < 32; n++)
		{
			masks[n] = (1 << n) - 1;
		}
		masks[32] = -1;
	}

	private BitMasks()
	{
	}
}
