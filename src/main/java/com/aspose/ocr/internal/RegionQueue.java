package com.aspose.ocr.internal;

import java.util.ArrayDeque;

/**
 * A sequence used both as a queue (add at the back, poll from the front) and as a stack
 * (push onto the back, pop from the back).
 */
public class RegionQueue<T> implements ArrayCopyable
{
	/**
	 * ArrayDeque rejects null elements, so null can be neither added nor pushed. Calling pop on an
	 * empty queue throws NoSuchElementException.
	 */
	private final ArrayDeque<T> items = new ArrayDeque<T>();

	/** Appends the item at the back. */
	public void add(T item)
	{
		items.addLast(item);
	}

	/** Removes and returns the front item, or null when empty. */
	public T poll()
	{
		return items.pollFirst();
	}

	/** Puts the item on the back. */
	public void push(T item)
	{
		items.addLast(item);
	}

	/** Removes and returns the back item, the last one pushed. */
	public T pop()
	{
		return items.removeLast();
	}

	public int size()
	{
		return items.size();
	}

	/** Copies the items, front first, into the array starting at index. */
	@Override
	public void copyTo(ArrayWrapper array, int index)
	{
		for (T item : items)
		{
			array.set_Item(index++, item);
		}
	}
}
