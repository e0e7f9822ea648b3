/*
 * Static helpers that allocate zero-filled int arrays under several names and zero a run of an int
 * or byte array.
 */
package com.aspose.ocr.internal;

import java.util.Arrays;

/**
 * Allocation and clearing of primitive arrays.
 */
public final class ArrayCopier
{
	private ArrayCopier()
	{
	}

	public static int[] createIntArray(int length)
	{
		return new int[length];
	}

	public static int[] newInts(int length)
	{
		return new int[length];
	}

	public static int[] newArray(int length)
	{
		return new int[length];
	}

	public static int[] allocateInts(int length)
	{
		return new int[length];
	}

	/** Sets count elements from index on to zero. */
	public static void clear(int[] array, int index, int count)
	{
		// The end bound is index + count, exclusive, so a negative count or a run past the array
		// end makes Arrays.fill throw.
		Arrays.fill(array, index, index + count, 0);
	}

	public static void clearRange(byte[] array, int index, int count)
	{
		Arrays.fill(array, index, index + count, (byte) 0);
	}
}
