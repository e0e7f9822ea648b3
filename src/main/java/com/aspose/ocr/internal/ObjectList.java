package com.aspose.ocr.internal;

import java.util.Arrays;
import java.util.Collection;

/**
 * Growable list with the indexer and collection methods of the runtime's non-generic list
 * (get_Item, insertAt, removeItemAt, indexOfItem, copyTo2 ...); the fullest list type is
 * ObjectArrayList, which this extends.
 */
public class ObjectList<T> extends ObjectArrayList<T> implements IndexedList<T>
{
	public ObjectList()
	{
	}

	public ObjectList(int capacity)
	{
		super(capacity);
	}

	public ObjectList(Collection<? extends T> items)
	{
		super(items);
	}

	/**
	 * Adds the items one at a time in iteration order. A Collection argument picks the Collection
	 * constructor instead.
	 */
	public ObjectList(Iterable<? extends T> items)
	{
		for (T item : items)
		{
			add(item);
		}
	}

	@SafeVarargs
	public static <T> ObjectList<T> asList(T... items)
	{
		// The varargs array is wrapped and then copied, so later writes to the passed array do not
		// reach the list.
		return new ObjectList<T>(Arrays.asList(items));
	}

	public T get_Item(int index)
	{
		return get(index);
	}

	public void insertAt(int index, T item)
	{
		add(index, item);
	}

	public void removeItemAt(int index)
	{
		remove(index);
	}

	public int indexOfItem(T item)
	{
		return indexOf(item);
	}

	/**
	 * Same as indexOfItem: the first match by equals, or -1 when absent.
	 */
	public int indexOf3(T item)
	{
		return indexOf(item);
	}

	public boolean contains2(T item)
	{
		return contains(item);
	}

	public boolean remove2(T item)
	{
		return remove(item);
	}

	public void copyTo2(T[] array, int arrayIndex)
	{
		copyTo(array, arrayIndex);
	}
}
