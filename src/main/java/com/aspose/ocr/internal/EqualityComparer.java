package com.aspose.ocr.internal;

/// <summary>Provides methods to compare objects for equality</summary>
/// <typeparam name="T">Type of values</typeparam>
public interface EqualityComparer<T>
{
	/// <summary>Checks values for identity</summary>
	/// <param name="left">Value to check</param>
	/// <param name="right">Sample to compare to</param>
	/// <returns><c>true</c> if values are equal; otherwise - <c>false</c></returns>
	boolean areEqual(T left, T right);
	/**
	 * Must return equal codes for values that areEqual treats as equal.
	 */
	int getHashCode(T obj);
}
