/*
 * Holds one shared comparator that sorts null first and otherwise defers to the first value's
 * compareTo; getNaturalOrder returns that same instance on every call.
 */
package com.aspose.ocr.internal;

import java.util.Comparator;

/**
 * Orders values by their natural order, with null before any other value.
 */
public final class NullSafeComparator
{
	private static final Comparator<Object> NATURAL = new Comparator<Object>()
	{
		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		public int compare(Object x, Object y)
		{
			if (x == y)
			{
				return 0;
			}
			if (x == null)
			{
				return -1;
			}
			if (y == null)
			{
				return 1;
			}
			// Only the first value is tested, so a non-Comparable x throws even when y is
			// Comparable.
			if (!(x instanceof Comparable))
			{
				throw new InvalidOperationException("Failed to compare two elements in the array.");
			}
			return ((Comparable) x).compareTo(y);
		}
	};

	private NullSafeComparator()
	{
	}

	public static Comparator<Object> getNaturalOrder()
	{
		return NATURAL;
	}
}
