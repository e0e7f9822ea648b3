package com.aspose.ocr.internal;

import java.util.ArrayDeque;

/**
 * First-in, first-out queue.
 */
public class ExtendedQueue<T>
{
	private final ArrayDeque<T> items = new ArrayDeque<T>();

	public void enqueue(T item)
	{
		// ArrayDeque rejects null elements, so enqueuing null throws NullPointerException.
		items.addLast(item);
	}

	/** Removes and returns the oldest item; an empty queue throws. */
	public T dequeue()
	{
		if (items.isEmpty())
			throw new InvalidOperationException("Queue empty.");
		// enqueue appends at the tail, so the head is always the oldest item.
		return items.removeFirst();
	}

	public int size()
	{
		return items.size();
	}
}
