package com.aspose.ocr.internal;

import java.util.Collection;

/**
 * List that also serves as a stack (push and pop at the end).
 */
public class GenericList<T> extends ObjectArrayList<T>
{
	public GenericList()
	{
	}

	public GenericList(int capacity)
	{
		super(capacity);
	}

	public GenericList(Collection<? extends T> items)
	{
		super(items);
	}

	public static <T> GenericList<T> toList(Collection<? extends T> items)
	{
		return new GenericList<T>(items);
	}

	public void push(T item)
	{
		add(item);
	}

	/** Removes and returns the last item. */
	public T pop()
	{
		// The list must not be empty.
		return remove(size() - 1);
	}

	public void insertItem(int index, T item)
	{
		add(index, item);
	}

	/**
	 * item has the static type T, so this binds to the object overload of remove even when T is
	 * Integer, and removes by equality rather than by index.
	 */
	public boolean remove2(T item)
	{
		return remove(item);
	}
}
