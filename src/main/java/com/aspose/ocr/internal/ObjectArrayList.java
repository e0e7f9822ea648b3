/*
 * Adapts java.util.ArrayList to indexer-style names; each added method forwards to one ArrayList
 * call or a loop over it, so bounds checks and exceptions come from ArrayList.
 */
package com.aspose.ocr.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

/**
 * Growable list with the indexer and collection methods of the runtime's generic list
 * (addItem, getItem, insert, removeAt, copyTo ...), on top of java.util.ArrayList.
 */
public class ObjectArrayList<T> extends ArrayList<T> implements IndexableList<T>
{
	public ObjectArrayList()
	{
	}

	public ObjectArrayList(int capacity)
	{
		super(capacity);
	}

	public ObjectArrayList(Collection<? extends T> items)
	{
		super(items);
	}

	public void addItem(T item)
	{
		add(item);
	}

	public T getItem(int index)
	{
		return get(index);
	}

	public void setItem(int index, T value)
	{
		set(index, value);
	}

	public boolean containsItem(T item)
	{
		return contains(item);
	}

	public boolean removeItem(T item)
	{
		return remove(item);
	}

	public void insert(int index, T item)
	{
		add(index, item);
	}

	/**
	 * Forwards to remove(int), so this removes by position, while removeItem reaches the
	 * remove(Object) overload.
	 */
	public void removeAt(int index)
	{
		remove(index);
	}

	public int getCount()
	{
		return size();
	}

	public void addRange(Iterable<? extends T> items)
	{
		for (T item : items)
			add(item);
	}

	/**
	 * Needs size() free slots from arrayIndex: 3 items at index 2 need length 5, otherwise the
	 * loop throws ArrayIndexOutOfBoundsException partway.
	 */
	public void copyTo(T[] array, int arrayIndex)
	{
		for (int i = 0; i < size(); i++)
			array[arrayIndex + i] = get(i);
	}

	/**
	 * Copies the subList, so the returned list is independent of this one.
	 */
	public ObjectArrayList<T> getRange(int index, int count)
	{
		return new ObjectArrayList<T>(subList(index, index + count));
	}

	public void reverse()
	{
		Collections.reverse(this);
	}

	public void sort(Comparator<? super T> comparator)
	{
		super.sort(comparator);
	}
}
