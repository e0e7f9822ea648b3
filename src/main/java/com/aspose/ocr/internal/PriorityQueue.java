package com.aspose.ocr.internal;

import java.lang.reflect.Array;
import java.util.Arrays;

/*
 * Represents a queue of items based on priorities. Allows to store the provided items
 * in the queue based on it priority. Dequeueing from the queue allows to obtain
 * the item which has the highest priority.
 *
 * <param name="T"> The type of the items.</param>
 */
public class PriorityQueue<T>
{
	/**
	 * Not used by the constructor; the caller supplies the initial capacity.
	 */
	private static int DEFAULT_CAPACITY = 64;
	/*
	 * The items.
	 */
	private T[] items;
	/*
	 * The items capacity.
	 */
	private int capacity;
	/*
	 * A size of the queue.
	 */
	private int size;
	/*
	 * The items priorities.
	 */
	private double[] priorities;

	private Class<T> type;

	/*
	 * Initializes a new instance of the <see cref="PriorityQueue{T}"/> class with an empty items array.
	 *
	 * <param name="minHeap">If set to <c>true</c> then the queue shoud be a Min-Heap. Otherwise, it's a Max-Heap.</param>
	 */
	public PriorityQueue(Class<T> type, int initialCapacity, boolean minHeap)
	{
		this.type = type;
		// Creates a typed array through reflection, since generic arrays cannot be created
		// directly. A capacity of 0 would stay 0 when doubled in enqueue.
		items = (T[]) Array.newInstance(this.type, initialCapacity);
		priorities = new double[initialCapacity];

		this.setCapacity(initialCapacity);
		this.setSize(0);
		this.minHeap = minHeap;
	}

	/*
	 * Gets the queue size.
	 *
	 * <value>The queue size.</value>
	 */
	public int size()
	{
		return size;
	}

	private void setSize(int value)
	{
		size = value;
	}

	public int getCapacity()
	{
		return capacity;
	}

	private void setCapacity(int value)
	{
		capacity = value;
	}

	final boolean minHeap;

	private boolean precedes(double priorityOne, double priorityTwo)
	{
		if (minHeap)
		{
			return priorityOne < priorityTwo;
		}
		else
		{
			return priorityOne > priorityTwo;
		}
	}

	private boolean follows(double priorityOne, double priorityTwo)
	{
		if (minHeap)
		{
			return priorityOne > priorityTwo;
		}
		else
		{
			return priorityOne < priorityTwo;
		}
	}

	/*
	 * Returns an item on the head of the queue.
	 *
	 * <returns>An item on the head of the heap.</returns>
	 */
	public T peek()
	{
		if (size() == 0)
		{
			throw new RuntimeException();
		}
		return items[0];
	}

	/*
	 * Returns a priority of the item on the head of the queue.
	 *
	 * <returns>An item priority on the head of the queue.</returns>
	 */
	public double peekPriority()
	{
		if (size() == 0)
		{
			throw new RuntimeException();
		}

		return priorities[0];
	}

	/*
	 * Enqueues the specified item to the queue with a given priority.
	 *
	 * <param name="priority">The item's priority.</param>
	 * <param name="value">The item's value.</param>
	 */
	public void enqueue(double priority, T value)
	{
		if (size() >= getCapacity())
		{
			// Doubles the capacity and copies both arrays, keeping items and priorities parallel.
			setCapacity(getCapacity() * 2);
			T[] items = (T[]) Array.newInstance(type, getCapacity());
			System.arraycopy(this.items, 0, items, 0, this.items.length);
			this.items = items;
			double[] priorities = new double[getCapacity()];
			System.arraycopy(this.priorities, 0, priorities, 0, this.priorities.length);
			this.priorities = priorities;
		}

		items[size()] = value;
		priorities[size()] = priority;
		// Sifts up from the new slot before size is incremented. siftUp only reads positions at or
		// below index, so this is consistent.
		siftUp(size());

		setSize(size() + 1);
	}

	public void dequeue()
	{
		if (size() == 0)
		{
			throw new RuntimeException();
		}

		// Moves the last element to the root and clears its old slot so the queue keeps no
		// reference to it.
		setSize(size() - 1);
		items[0] = items[size()];
		priorities[0] = priorities[size()];

		items[size()] = null;

		siftDown(0);
	}

	private void siftUp(int index)
	{
		// With integer division, index 1 and index 2 both have parent 0.
		int parent = (index - 1) / 2;

		while (index != 0 && precedes(priorities[index], priorities[parent]))
		{
			T object = items[parent];
			double value = priorities[parent];

			items[parent] = items[index];
			priorities[parent] = priorities[index];

			items[index] = object;
			priorities[index] = value;

			index = parent;
			parent = (index - 1) / 2;
		}
	}

	private void siftDown(int index)
	{
		int i = index;
		int idx = (i * 2) + 1;

		while (idx < size())
		{
			// Pick the child that should come first
			if (idx + 1 < size() && follows(priorities[idx], priorities[idx + 1]))
			{
				idx++;
			}

			// Swaps only when the parent strictly follows its chosen child, so equal priorities
			// stop the sift.
			if (follows(priorities[i], priorities[idx]))
			{
				T object = items[i];
				double value = priorities[i];

				items[i] = items[idx];
				priorities[i] = priorities[idx];

				items[idx] = object;
				priorities[idx] = value;

				i = idx;
				idx = (i * 2) + 1;
			}
			else
			{
				break;
			}
		}
	}

	/*
	 * Removes the item that comes last in the queue order, searching among the leaf nodes.
	 *
	 * <param name="priority">The priority.</param>
	 * <param name="value">The value.</param>
	 * <returns>False if the queue is empty.</returns>
	 */
	public boolean tryDequeue(double[] outPriority, T[] value)
	{
		int size = size();
		if (size == 0)
		{
			return false;
		}
		int num = size - 1;
		// Scans the last slot and those above parentIndex(size-1). In a binary heap the element
		// that comes last in queue order is among these leaves.
		int parentIndex = this.parentIndex(num);
		int num2 = num - 1;
		int num3 = num;
		while (num2 > parentIndex)
		{
			double p = this.priorities[num2];
			if (this.precedes(this.priorities[num3], p))
			{
				num3 = num2;
			}
			num2--;
		}
		outPriority[0] = this.priorities[num3];
		value[0] = this.items[num3];
		// Fills the gap left by the removed leaf with the last element, then lets it bubble up. A
		// leaf has no children, so sifting down is never needed.
		if (--size > 0)
		{
			double p = this.priorities[size];
			T obj = this.items[size];
			int index = this.placeHole(num3, p, obj);
			this.priorities[index] = p;
			this.items[index] = obj;
		}
		// Clears the slot at the new size and shrinks the queue by one.
		this.clearFrom(size);
		return true;
	}

	private int parentIndex(int index)
	{
		// Same as (index-1)/2 for index >= 1; for index 0 it gives -1 rather than 0.
		return ((index + 1) / 2) - 1;
	}

	private int placeHole(int index, double p, T x)
	{
		int num;
		while (index > 0 && this.precedes(p, this.priorities[num = this.parentIndex(index)]))
		{
			this.items[index] = this.items[num];
			this.priorities[index] = this.priorities[num];
			index = num;
		}
		return index;
	}

	private void clearFrom(int firstClearedPosition)
	{
		if (firstClearedPosition < this.size())
		{
			for (int i = this.size() - 1; i >= firstClearedPosition; i--)
			{
				this.items[i] = null;
			}
			this.setSize(firstClearedPosition);
		}
	}

	/**
	 * No bounds check against size; indices in [size, capacity) return null or stale data.
	 */
	public T get(int index)
	{
		return items[index];
	}
}
