package com.aspose.ocr.internal;

/**
 * Equality by equals(); two nulls are equal, and null equals nothing else.
 */
public class DefaultEqualityComparer<T> extends AbstractEqualityComparer<T>
{
	@Override
	public boolean areEqual(T x, T y)
	{
		// Testing x for null first keeps equals from being called on null; a non-null x decides
		// the result through its own equals.
		return x == null ? y == null : x.equals(y);
	}
}
