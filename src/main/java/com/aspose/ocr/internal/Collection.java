package com.aspose.ocr.internal;

/**
 * A collection that tells its size, gives the object to lock on, copies its items into an array,
 * and walks its items.
 */
public interface Collection<T> extends Iterable<T>
{
	int size();

	/**
	 * Callers that walk or copy the items lock on this object.
	 */
	Object getSyncRoot();

	/** Copies every item into array, starting at index of the array. */
	void copyTo(ArrayUtils array, int index);
}
