package com.aspose.ocr.internal;

/**
 * Decides whether two values are equal.
 */
public abstract class AbstractEqualityComparer<T>
{
	/**
	 * Returns true when x and y count as equal under this comparer's rule.
	 */
	public abstract boolean areEqual(T x, T y);
}
