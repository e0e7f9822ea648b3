package com.aspose.ocr.internal;

import java.util.List;

/**
 * Generic list with the indexer and add methods of the runtime's generic list interface;
 * ObjectArrayList is its implementation.
 */
public interface IndexableList<T> extends List<T>
{
	void addItem(T item);

	T getItem(int index);

	/** Adds item at the end of the list. */
	default void append(T item)
	{
		// This goes through List.add, so an add override also changes what append does.
		add(item);
	}
}
