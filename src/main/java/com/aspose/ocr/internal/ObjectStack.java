package com.aspose.ocr.internal;

import java.util.ArrayList;

/**
 * Last-in, first-out stack.
 */
public class ObjectStack<T>
{
	private final ArrayList<T> items = new ArrayList<T>();

	public void push(T item)
	{
		items.add(item);
	}

	/** Removes and returns the newest item; an empty stack throws. */
	public T pop()
	{
		if (items.isEmpty())
			throw new InvalidOperationException("Stack empty.");
		// Removing the last element shifts nothing, so push and pop do not copy the other items.
		return items.remove(items.size() - 1);
	}

	public int size()
	{
		return items.size();
	}

	/**
	 * Same value as size().
	 */
	public int count()
	{
		return items.size();
	}
}
