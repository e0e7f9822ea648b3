package com.aspose.ocr.internal;

/**
 * A collection whose items can be copied into an array.
 */
public interface ArrayCopyable
{
	/** Copies every item into array, starting at index of the array. */
	void copyTo(ArrayWrapper array, int index);
}
