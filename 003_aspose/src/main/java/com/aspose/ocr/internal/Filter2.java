package com.aspose.ocr.internal;

/**
 * A collection whose items can be copied into an array.
 */
public interface Filter2
{
	/** Copies every item into array, starting at index of the array. */
	void copyTo(ArrayWrapper array, int index);
}
