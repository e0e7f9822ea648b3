package com.aspose.ocr.internal;

import java.util.Arrays;
import java.util.NoSuchElementException;

/**
 * A growable list of objects with a capacity that can be read and set, as the storage behind
 * ItemCollection. Indexes out of range throw ArgumentOutOfRangeException.
 */
public class ItemStorage
{
	private static final int DEFAULT_CAPACITY = 4;

	private Object[] items;
	private int size;

	public ItemStorage()
	{
		// Starts with no slots, and the first add grows it to DEFAULT_CAPACITY.
		this.items = new Object[0];
	}

	public ItemStorage(int capacity)
	{
		if (capacity < 0)
		{
			throw new ArgumentOutOfRangeException("capacity", "Non-negative number required.");
		}
		this.items = new Object[capacity];
	}

	public int size()
	{
		return size;
	}

	public int getCapacity()
	{
		return items.length;
	}

	/** A capacity below the item count throws. */
	public void setCapacity(int value)
	{
		if (value < size)
		{
			throw new ArgumentOutOfRangeException("value", "capacity was less than the current size.");
		}
		// A value equal to the size shrinks the array to fit exactly. No items are lost, because
		// smaller values throw.
		items = Arrays.copyOf(items, value);
	}

	public Object get_Item(int index)
	{
		checkIndex(index, size);
		return items[index];
	}

	public void set_Item(int index, Object value)
	{
		checkIndex(index, size);
		items[index] = value;
	}

	public int addItem(Object value)
	{
		ensureCapacity(size + 1);
		items[size] = value;
		return size++;
	}

	public void insertItem(int index, Object value)
	{
		// The limit is size + 1, so index == size appends at the end.
		checkIndex(index, size + 1);
		ensureCapacity(size + 1);
		System.arraycopy(items, index, items, index + 1, size - index);
		items[index] = value;
		size++;
	}

	public void removeAt(int index)
	{
		checkIndex(index, size);
		System.arraycopy(items, index + 1, items, index, size - index - 1);
		// The vacated last slot is nulled so the array does not keep the removed object reachable.
		items[--size] = null;
	}

	/** Removes the first item equal to value; does nothing when there is none. */
	public void removeItem(Object value)
	{
		int index = indexOf(value);
		if (index >= 0)
		{
			removeAt(index);
		}
	}

	public void clear()
	{
		// Only the used slots are cleared, and the capacity stays the same.
		Arrays.fill(items, 0, size, null);
		size = 0;
	}

	public boolean contains(Object value)
	{
		return indexOf(value) >= 0;
	}

	public int indexOf(Object value)
	{
		for (int i = 0; i < size; i++)
		{
			if (ObjectHelper.valueEquals(items[i], value))
			{
				return i;
			}
		}
		return -1;
	}

	/** Copies the items into array from position index on. */
	public void copyTo(ArrayWrapper array, int index)
	{
		if (array == null)
		{
			throw new ArgumentNullException("array");
		}
		if (index < 0 || index + size > array.getLength())
		{
			throw new ArgumentException("Destination array was not long enough.");
		}
		for (int i = 0; i < size; i++)
		{
			array.set_Item(index + i, items[i]);
		}
	}

	public Object getSyncRoot()
	{
		return this;
	}

	public boolean isSynchronized()
	{
		return false;
	}

	public boolean isFixedSize()
	{
		return false;
	}

	public boolean isReadOnly()
	{
		return false;
	}

	/** An enumerator over the items; changing the list while enumerating is not detected. */
	public ElementList getIterator()
	{
		return new ElementList()
		{
			private int next;

			@Override
			public boolean hasNext()
			{
				// Reads the live size, so items added or removed during enumeration change what is
				// returned.
				return next < size;
			}

			@Override
			public Object next()
			{
				if (next >= size)
				{
					throw new NoSuchElementException();
				}
				return items[next++];
			}
		};
	}

	private void ensureCapacity(int needed)
	{
		if (needed > items.length)
		{
			// Growth goes from 0 to 4, then doubles: 4 to 8 to 16. needed wins only when it is
			// above that.
			items = Arrays.copyOf(items, Math.max(needed, items.length == 0 ? DEFAULT_CAPACITY : items.length * 2));
		}
	}

	private static void checkIndex(int index, int limit)
	{
		if (index < 0 || index >= limit)
		{
			throw new ArgumentOutOfRangeException("index", "Index was out of range. Must be non-negative and less than the size of the collection.");
		}
	}
}
